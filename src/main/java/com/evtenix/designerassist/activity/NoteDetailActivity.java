/*
 * Displays the Note passed as the Serializable "note" extra: a reminder date and time taken from
 * one string, an icon picked from the club value, the title, and the content with a fallback text.
 * The edit button opens UpdateNoteActivity for a result. When that screen returns result code 0x2
 * with an updated "note", initData redraws the views from it.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.util.StringUtils;

public class NoteDetailActivity extends BaseActivity {

    private Note mNote;
    @ViewInject(R.id.text_note_remind_date)
    private TextView text_note_remind_date;
    @ViewInject(R.id.text_note_remind_time)
    private TextView text_note_remind_time;
    @ViewInject(R.id.text_note_title)
    private TextView text_note_title;
    @ViewInject(R.id.text_note_desc)
    private TextView text_note_desc;


    /**
     * A null note leaves the views as the layout defines them. The reminder block runs only when
     * the reminder time is non-empty.
     */
    private void initData() {
        if (mNote != null) {
            if (!StringUtils.isEmpty(mNote.getReminder_time())) {
                // Expects date and time separated by a space; part 0 goes to the date view and
                // part 1 to the time view.
                String remind_date_time_[] = mNote.getReminder_time().split(" ");
                Drawable drawable = null;
                // The club string is parsed as an int, so a non-numeric value throws
                // NumberFormatException. Values 1, 2 and 3 pick specific icons, and any other
                // number uses the common icon.
                switch (Integer.parseInt(mNote.getClub())) {
                    case 1:
                        drawable = getResources().getDrawable(R.drawable.note_conver_link);
                        break;
                    case 2:
                        drawable = getResources().getDrawable(R.drawable.note_remind);
                        break;
                    case 3:
                        drawable = getResources().getDrawable(R.drawable.note_customer_open);
                        break;
                    default:
                        drawable = getResources().getDrawable(R.drawable.note_common_type);
                        break;
                }
                text_note_remind_date.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);// 设置图标
                text_note_remind_date.setCompoundDrawablePadding(20);// 设置图标和text之间的间距
                text_note_remind_date.setText(remind_date_time_[0]);
                text_note_remind_time.setText(remind_date_time_[1]);
            }
            text_note_title.setText(mNote.getTitle());
            // Empty content is replaced by a fixed placeholder sentence rather than left blank.
            if (StringUtils.isEmpty(mNote.getContent())) {
                text_note_desc.setText("这个家伙很懒，什么也没有留下  影响深刻么");
            } else {
                text_note_desc.setText(mNote.getContent());
            }
        }
    }

    @OnClick({R.id.back, R.id.note_operate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.note_operate:
                Intent intent = new Intent(this, UpdateNoteActivity.class);
                // The current note goes to the editor under the same "note" key that
                // onActivityResult reads back.
                intent.putExtra("note", mNote);
                startActivityForResult(intent, 0x1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request (0x1) finishing with result code 0x2 redraws the views; any other
        // result leaves the screen unchanged.
        if (requestCode == 0x1 && resultCode == 0x2) {
            mNote = (Note) data.getSerializableExtra("note");
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        ViewUtils.inject(NoteDetailActivity.this);
        // The note is read before initData so the first render uses it.
        mNote = (Note) getIntent().getSerializableExtra("note");
        initData();
    }
}
