/*
 * Shows the signed-in user's contacts in a pull-to-refresh list that is loaded from the server one
 * page at a time into mContacts, the list the adapter reads. Each request reports back through a
 * static handler that holds the activity weakly. The handler updates the paging fields (offset,
 * total, mHasMore, isPull), refreshes the adapter and stops the refresh spinner. A long press
 * opens a menu to edit or delete that contact, and a tap opens the dialer with its phone. The add
 * popup either opens a blank creation screen or lets the user pick a phone contact whose name and
 * number are prefilled, and contacts posted on the event bus are appended to the list.
 */
package com.evtenix.designerassist.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.PullToRefreshListener;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.CreateContactActivity;
import com.evtenix.designerassist.activity.UpdateContactActivity;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.ContactAdapter;
import com.evtenix.designerassist.entity.Contact;
import com.evtenix.designerassist.holder.ContactHolder;
import com.evtenix.designerassist.http.request.ContactsRequest;
import com.evtenix.designerassist.http.request.DeleteContactRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.weight.CreateContactPopup;
import com.evtenix.designerassist.weight.MenuDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyContactsActivity  extends BaseActivity {

	@ViewInject(R.id.list_my_contacts)
	PullToRefreshListView list_my_contacts;
	/**
	 * Each request is given the handler and one of these codes, and handleMessage switches on
	 * msg.what to route the result.
	 */
	private final static int CMD_GET_MY_CONTACTS = 0x1001;
	private final static int CMD_CLOSE_REFRESH = 0x1002;
	private final static int CMD_DELETE_CONTACT = 0x1003;
	ContactAdapter contactAdapter;
	List<Contact> mContacts;

	/**
	 * offset is where the next page request starts. It grows by limit after each successful page,
	 * initQry resets it to 0, and each delete lowers it by one. After two pages it is 24, and one
	 * delete makes it 23, so the next page starts one row earlier.
	 */
	int offset = 0;
	int total = 0;
	int limit = 12;
	/**
	 * mHasMore decides whether a pull-up sends another request. isPull makes the next successful
	 * result replace the list instead of being appended to it.
	 */
	boolean mHasMore = false;
	boolean isPull = false;
	/**
	 * Request code for the phone contact picker, matched in onActivityResult.
	 */
	private static final int REQUEST_CONTACT = 3;
	MenuDialog menuDialog = null;

	/**
	 * The handler holds the activity only through a weak reference, so a late result never keeps a
	 * finished activity alive.
	 */
	MyHandler mHandler = new MyHandler(this);
	static class MyHandler extends Handler {
		private final WeakReference<MyContactsActivity> mActivity;
		public MyHandler(MyContactsActivity activity){
			mActivity = new WeakReference<MyContactsActivity>(activity);
		}
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyContactsActivity activity = mActivity.get();
			// When the activity has already been collected, the message is dropped.
			if (activity == null) return;
			switch (msg.what) {
				case CMD_GET_MY_CONTACTS:
					ContactsRequest qryRequest = (ContactsRequest) msg.obj;
					if(qryRequest.hasResult()){
						if (qryRequest.result != null&&"10000".equals(qryRequest.result.code)) {
							// Missing data counts as total 0, which always ends paging. With total
							// 30 and limit 12, successive pages give offset 0→12 (more), 12→24
							// (more), then 24→36 with 36 >= 30, so mHasMore becomes false.
							activity.total = qryRequest.result.data!=null ? qryRequest.result.data.count : 0;
							if (activity.offset+activity.limit>=activity.total) {
								activity.mHasMore = false;
							}else {
								activity.mHasMore = true;
							}
							activity.offset = activity.offset+activity.limit;
							// The list is cleared only after a successful result, so a failed
							// refresh leaves the old rows on screen.
							if (activity.isPull) activity.mContacts.clear();
							if (qryRequest.result.data!=null&&qryRequest.result.data.rows!=null) {
								activity.mContacts.addAll(qryRequest.result.data.rows);
							}
							activity.updateData();
						}
					}else {
						Toast.makeText(activity, R.string.cannot_connect_2_server, Toast.LENGTH_SHORT).show();
					}
					// The progress dialog and spinner are closed in every outcome, including a
					// reply whose code is not "10000", which shows no message.
					activity.closeDialog();
					if(activity.list_my_contacts!=null&&activity.list_my_contacts.isShown()){
						activity.list_my_contacts.onRefreshComplete();
					}
					break;
				case CMD_CLOSE_REFRESH:
					if(activity.list_my_contacts!=null&&activity.list_my_contacts.isShown()){
						activity.list_my_contacts.onRefreshComplete();
					}
					break;
				case CMD_DELETE_CONTACT:
					DeleteContactRequest delRequest = (DeleteContactRequest) msg.obj;
					if(delRequest.hasResult()){
						if (delRequest.result != null) {
							if ("10000".equals(delRequest.result.code)) {
								// Removes the contact saved by the last long press.
								activity.mContacts.remove(activity.oContact);
								activity.offset--;
								activity.contactAdapter.notifyDataSetChanged();
								Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
							}
						}
					}else {
						Toast.makeText(activity, R.string.cannot_connect_2_server, Toast.LENGTH_SHORT).show();
					}
					activity.closeDialog();
					activity.closeThisDialog();
					break;
			}
		}
	}


	/**
	 * mContacts is null only before onCreate creates it.
	 */
	final void updateData(){
		if (mContacts!=null) {
			contactAdapter.notifyDataSetChanged();
		}
	}
	Contact oContact;
	/**
	 * Setting the field to null makes repeated calls do nothing.
	 */
	final void closeThisDialog(){
		if (menuDialog!=null) {
			menuDialog.dismiss();
			menuDialog = null;
		}
	}
	/**
	 * Without a token this only goes to the login screen and sends nothing. Otherwise the progress
	 * dialog opened here is closed by the handler's delete branch.
	 */
	final void deleteContact(String contact_id){
		if (MyApp.cache.token==null) {
			LoginNavigator.goToLogin(this);
		}else{
			showDialog(this);
			new DeleteContactRequest(contact_id,mHandler,CMD_DELETE_CONTACT).send(this);
		}
	}
	/**
	 * The menu deletes the contact or opens the editor with request code 1, and a result of 2
	 * from there reloads the list.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The menu is closed before acting, while oContact stays set so both branches can
			// still read it.
			closeThisDialog();
			switch (v.getId()) {
				case R.id.dialog_btn_update:
					Intent intent = new Intent(MyContactsActivity.this, UpdateContactActivity.class);
					intent.putExtra("contact", oContact);
					startActivityForResult(intent,1);
					break;
				case R.id.dialog_btn_delete:
					deleteContact(oContact.getId());
					break;
			}
		}
	};
	class OnContactItemLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
									   int position, long id) {
			menuDialog = new MenuDialog(MyContactsActivity.this,R.style.mystlye, onClickListener);
			menuDialog.show();
			// List positions are one higher than mContacts indexes, so position 1 maps to index 0.
			// Position 0 would give index -1 and throw.
			oContact = mContacts.get(position-1);
			return true;
		}
	}

	/**
	 * Restarts paging from the first page and sets isPull, so the reply replaces every row. Used
	 * by pull-down and when the editor returns result 2.
	 */
	final void initQry(){
		mHasMore = false;
		isPull = true;
		offset = 0;
		qryDataFromServer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1&&resultCode == 2) {
			initQry();
		}
		if (requestCode == REQUEST_CONTACT&&data!=null) {
			ContentResolver contentResolver = getContentResolver();
			// The picked contact's URI ends in its _ID (for example ".../contacts/42" gives "42"),
			// and both queries below filter on it.
			String contactData = data.getData().getLastPathSegment();
			String[] PEOPLE_PROJECTION = new String[] {
					ContactsContract.Contacts._ID,// 要查询的列，其中DISPLAY_NAME为姓名
					ContactsContract.Contacts.DISPLAY_NAME };
			Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, PEOPLE_PROJECTION, ContactsContract.Contacts._ID
					+ " = ?", new String[] { contactData }, ContactsContract.Contacts.DISPLAY_NAME);// 按照姓名升序排列

			// The name stays empty when no row matches. Only the first row is read.
			String contactName = "";
			if(cursor.moveToFirst()) {
				contactName =  cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			}
			cursor.close();

			String[] PHONES_PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER };
			// Only the first phone number found is used. Sorting uses PEOPLE_PROJECTION[1], the
			// display-name column.
			Cursor cursorPhone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactData }, PEOPLE_PROJECTION[1]);
			String phone = "";
			if(cursorPhone.moveToFirst())  {
				phone =  cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}
			cursorPhone.close();

			// The creation screen is started without waiting for a result, prefilled with whatever
			// was found, possibly empty strings.
			Intent intent = new Intent(this, CreateContactActivity.class);
			intent.putExtra("name", contactName);
			intent.putExtra("phone", phone);
			startActivity(intent);
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_contacts_activity);
		ViewUtils.inject(MyContactsActivity.this);
		// Registration enables onEventMainThread, and onDestroy undoes it.
		EventBus.getDefault().register(this);
		showDialog(this);
		qryDataFromServer();
		list_my_contacts.setOnRefreshListener(new PullToRefreshListener<ListView>() {
			/** * 下拉刷新时回调的方法 */
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initQry();
			}
			/** * 上拉加载时回调的方法 */
			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Even when nothing is fetched, CMD_CLOSE_REFRESH is still needed to stop the
				// pull-up spinner.
				if (mHasMore) {
					isPull = false;
					qryDataFromServer();
				}else{
					Toast.makeText(MyContactsActivity.this, "加载完毕", Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
				}

			}
		});
		ListView actualListView = list_my_contacts.getRefreshableView();
		actualListView.setOnItemLongClickListener(new OnContactItemLongClick());
		actualListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.getInstance().getLoader(),false, true));
		mContacts = new ArrayList<>();
		contactAdapter = new ContactAdapter(this, mContacts);
		actualListView.setAdapter(contactAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Appends the posted contact to the end without a new query, and leaves offset and total
	 * unchanged.
	 */
	public void onEventMainThread(ContactHolder holder) {
		Contact contact = holder.getContact();
		if(mContacts != null && contactAdapter != null){
			mContacts.add(contact);
			updateData();
		}
	}
	/**
	 * Without a token the dialog and spinner are closed before going to login, since no reply will
	 * arrive to close them.
	 */
	final void qryDataFromServer(){
		if (MyApp.cache.token==null) {
			closeDialog();
			mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
			LoginNavigator.goToLogin(this);
		}else{
			new ContactsRequest(offset, limit, mHandler, CMD_GET_MY_CONTACTS).execute(this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Both the back key and the toolbar back button come here, returning result 2 with isShow set
	 * to false in the launching intent.
	 */
	private void onFinish(){
		Intent intent =getIntent();
		intent.putExtra("isShow", false);
		setResult(2, intent);
		finish();
	}

	@OnItemClick(R.id.list_my_contacts)
	public void onItemClick(AdapterView<?> parent, View convertView,
							int position, long id) {
		// The row is read through the view's own adapter by raw position, and a tap with a phone
		// opens the dialer without placing the call.
		Contact contact = (Contact)parent.getAdapter().getItem(position);
		if(contact != null)
		{
			if (StringUtils.isEmpty(contact.getContact_phone())) {
				Toast.makeText(this, "客户手机号缺失", Toast.LENGTH_SHORT).show();
			}else{
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+contact.getContact_phone())));
			}
		}
	}
	CreateContactPopup createContactPop = null;

	@OnClick({R.id.btn_toolbar_back,R.id.tv_add_contact})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_toolbar_back:
				onFinish();
				break;
			case R.id.tv_add_contact:
				showAddContactPop();
				break;
		}
	}
	/**
	 * A new popup is made on each click and shown at the bottom centre of contact_layout.
	 */
	private void showAddContactPop() {
		createContactPop = new CreateContactPopup(this,itemsOnClick);
		createContactPop.showAtLocation((View) findViewById(R.id.contact_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed first for every button, even ones that match no case.
			createContactPop.dismiss();
			switch (v.getId()) {
				case R.id.btn_new_contact:
					Intent intent = new Intent(
							MyContactsActivity.this,
							CreateContactActivity.class);
					startActivity(intent);
					break;
				case R.id.btn_add_contact:
					Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(pickContactIntent, REQUEST_CONTACT);
					break;
				default:
					break;
			}
		}
	};
}
