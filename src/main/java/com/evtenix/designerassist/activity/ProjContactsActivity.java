/*
 * Shows the contacts of one project, identified by the intent's projectId, loaded whole from the
 * server into a pull-to-refresh list. Server replies for loading and deleting come back through
 * MyHandler, which updates mContacts and the adapter on the main thread. Tapping a row opens the
 * dialer, and a long press opens a menu whose update and delete actions act on oContact. The add
 * button offers a popup to pick a phone contact or enter a new one, both leading to
 * CreateContactActivity. Contacts created elsewhere arrive as ContactHolder events on EventBus and
 * are appended directly.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.OnRefreshListener;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.ContactAdapter;
import com.evtenix.designerassist.entity.Contact;
import com.evtenix.designerassist.holder.ContactHolder;
import com.evtenix.designerassist.holder.SpareHolder;
import com.evtenix.designerassist.http.request.DeleteContactRequest;
import com.evtenix.designerassist.http.request.GetProjectContactsRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.weight.CreateContactPopup;
import com.evtenix.designerassist.weight.MenuDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProjContactsActivity extends BaseActivity {

	/**
	 * Message codes the handler switches on; CMD_CLOSE_REFRESH only stops the refresh indicator.
	 */
	private static final int CMD_GET_MY_CONTACTS = 0x1001;

	private static final int CMD_CLOSE_REFRESH = 0x1002;
	private static final int CMD_DELETE_CONTACT = 0x1003;

	/**
	 * Request code for the system contact picker; the update screen is started with request code 1
	 * instead.
	 */
	private static final int REQUEST_CONTACT = 0x0003;

	/**
	 * Backing list handed to contactAdapter; the handler and the EventBus callback change it in
	 * place and then notify the adapter.
	 */
	List<Contact> mContacts;

	@ViewInject(R.id.list_my_contacts)
	PullToRefreshListView list_my_contacts;
	ContactAdapter contactAdapter;

	/**
	 * Once set by a pull or by a return from the update screen it is never cleared here, so every
	 * later load replaces the list instead of appending to it.
	 */
	boolean isPull = false;

	private MyHandler mHandler = new MyHandler(this);

	/**
	 * The long-press menu currently shown, or null; closeThisDialog dismisses it and clears the
	 * field, so a second call does nothing.
	 */
	MenuDialog menuDialog = null;

	String projectId;

	/**
	 * Contact under the last long press; the update and delete actions use it, and a successful
	 * delete removes it from mContacts.
	 */
	Contact oContact;

	@OnClick({ R.id.btn_back, R.id.btn_add_contacts })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add_contacts:
			showAddContactPop();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_project_contact);

		ViewUtils.inject(this);

		// Registration lets onEventMainThread receive ContactHolder events; onDestroy unregisters
		// so the bus stops calling a finished activity.
		EventBus.getDefault().register(this);

		projectId = getIntent().getStringExtra("projectId");

		// Closed by the handler when the first load answers.
		showDialog(this);

		qryDataFromServer();

		list_my_contacts.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initQry();
			}
		});

		ListView listView = list_my_contacts.getRefreshableView();
		listView.setOnItemLongClickListener(new OnContactItemLongClick(this));
		// Pauses image loading during flings only; no paging listener is attached here.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.getInstance().getLoader(), false, true));

		mContacts = new ArrayList<Contact>();
		contactAdapter = new ContactAdapter(this, mContacts);
		listView.setAdapter(contactAdapter);

	}

	@OnItemClick(R.id.list_my_contacts)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contact item = (Contact) parent.getAdapter().getItem(position);
		if (item != null) {
			if (StringUtils.isEmpty(item.getContact_phone())) {
				Toast.makeText(ProjContactsActivity.this, "客户手机号缺失", Toast.LENGTH_SHORT).show();
			} else {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getContact_phone()));
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 belongs to the update screen started from the long-press menu; result code 2 from
		// it triggers a full reload.
		if (requestCode == 1 && resultCode == 2) {
			initQry();
		}

		if (requestCode == REQUEST_CONTACT && data != null) {
			Uri result = data.getData();
			// The last segment of the picked URI is the contact id for both lookups. If either
			// lookup finds no row, the create form gets an empty name or phone.
			String contactId = result.getLastPathSegment();

			// Only the id and name are fetched, and the id is matched through a selection
			// argument.
			String[] cProjection = { Contacts._ID, Contacts.DISPLAY_NAME };
			Cursor nameCursor = getContentResolver().query(Contacts.CONTENT_URI, cProjection, Contacts._ID + " = ?", new String[] { contactId }, null);
			String contactName = "";
			if (nameCursor.moveToFirst()) {
				contactName = nameCursor.getString(nameCursor.getColumnIndex(Contacts.DISPLAY_NAME));
			}
			nameCursor.close();

			String[] pProjection = { Phone.CONTACT_ID, Phone.NUMBER };
			// If the contact has several numbers, only the first row returned is used.
			Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI, pProjection, Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
			String contactPhon = "";
			if (phoneCursor.moveToFirst()) {
				contactPhon = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
			}
			phoneCursor.close();

			// 创建联系人
			Intent intent = new Intent(ProjContactsActivity.this, CreateContactActivity.class);
			// The picked name and phone only pre-fill the create screen; projectId ties the new
			// contact to this project.
			intent.putExtra("name", contactName);
			intent.putExtra("phone", contactPhon);
			intent.putExtra("projectId", projectId);
			startActivity(intent);
		}
	}

	/**
	 * Popup built on each add-button press; itemsOnClick dismisses it before acting.
	 */
	CreateContactPopup createContactPop = null;

	private void showAddContactPop() {
		createContactPop = new CreateContactPopup(ProjContactsActivity.this, itemsOnClick);
		// Shown at the bottom centre, anchored to the view with id main.
		createContactPop.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			createContactPop.dismiss();
			switch (v.getId()) {
			case R.id.btn_add_contact:
				Intent getContactIntent = new Intent();
				getContactIntent.setAction(Intent.ACTION_PICK);
				getContactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
				// The pick comes back in onActivityResult under REQUEST_CONTACT.
				startActivityForResult(getContactIntent, REQUEST_CONTACT);
				break;
			case R.id.btn_new_contact:
				Intent addContactIntent = new Intent(ProjContactsActivity.this, CreateContactActivity.class);
				addContactIntent.putExtra("projectId", projectId);
				startActivity(addContactIntent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread; the contact is appended without asking the server,
	 * and is dropped if the list or adapter does not exist yet.
	 */
	public void onEventMainThread(ContactHolder holder) {
		Contact contact = holder.getContact();
		if (mContacts != null && contactAdapter != null) {
			mContacts.add(contact);
			updateData();
		}
	}

	final void updateData() {
		if (mContacts != null)
			contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Pull-to-refresh and a return from the update screen both come here, so the reply replaces
	 * the current rows.
	 */
	final void initQry() {
		isPull = true;
		qryDataFromServer();
	}

	private void qryDataFromServer() {
		// Without a token the login screen opens and no request is sent.
		if (null == MyApp.cache.token) {
			LoginNavigator.goToLogin(ProjContactsActivity.this);
		} else {
			new GetProjectContactsRequest(projectId, mHandler, CMD_GET_MY_CONTACTS).execute(this);
		}
	}

	final void closeThisDialog() {
		if (menuDialog != null) {
			menuDialog.dismiss();
			menuDialog = null;
		}
	}

	/**
	 * Shows its own progress dialog, which the handler closes when the delete answers.
	 */
	final void deleteContact(String contactId) {
		if (null == MyApp.cache.token) {
			LoginNavigator.goToLogin(ProjContactsActivity.this);
		} else {
			showDialog(ProjContactsActivity.this, "删除中...");
			new DeleteContactRequest(contactId, mHandler, CMD_DELETE_CONTACT).send(ProjContactsActivity.this);
		}

	}

	/**
	 * Buttons of the long-press menu; each closes the menu first, then update and delete act on
	 * oContact.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.dialog_btn_update:
				closeThisDialog();
				Intent intent = new Intent(ProjContactsActivity.this, UpdateContactActivity.class);
				intent.putExtra("contact", oContact);
				// Request code 1 matches the check in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.dialog_btn_delete:
				closeThisDialog();
				deleteContact(oContact.getId());
				break;
			case R.id.dialog_btn_cancel:
				closeThisDialog();
				break;
			}
		}
	};

	/**
	 * Static with a weak reference so queued replies do not keep the activity alive; replies after
	 * it is gone are dropped.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<ProjContactsActivity> mActivity;

		public MyHandler(ProjContactsActivity activity) {
			mActivity = new WeakReference<ProjContactsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProjContactsActivity activity = mActivity.get();
			if (activity == null) return;

			switch (msg.what) {
			case CMD_GET_MY_CONTACTS:
				GetProjectContactsRequest getContactsRequest = (GetProjectContactsRequest) msg.obj;
				if (getContactsRequest.hasResult()) {
					if (getContactsRequest.result != null && "10000".equals(getContactsRequest.result.code)) {

						if (activity.isPull) {
							activity.mContacts.clear();
						}

						if (getContactsRequest.result.data != null && getContactsRequest.result.data.rows != null) {
							activity.mContacts.addAll(getContactsRequest.result.data.rows);
						}

						activity.updateData();
					}

				} else {
					Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
				}
				activity.closeDialog();
				// The refresh indicator is stopped after every load reply, whether it came from a
				// pull or from onCreate, and whether it succeeded or not.
				if (activity.list_my_contacts != null && activity.list_my_contacts.isShown()) {
					activity.list_my_contacts.onRefreshComplete();
				}
				break;

			case CMD_CLOSE_REFRESH:
				if (activity.list_my_contacts != null && activity.list_my_contacts.isShown()) {
					activity.list_my_contacts.onRefreshComplete();
				}
				break;

			case CMD_DELETE_CONTACT:
				DeleteContactRequest deleteContactRequest = (DeleteContactRequest) msg.obj;
				if (deleteContactRequest.hasResult()) {
					if (deleteContactRequest.result != null) {
						if ("10000".equals(deleteContactRequest.result.code)) {
							// Removes the long-pressed contact by equality, then posts a
							// SpareHolder event to any other subscribers.
							activity.mContacts.remove(activity.oContact);
							activity.contactAdapter.notifyDataSetChanged();

							EventBus.getDefault().post(new SpareHolder());
							Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
				}
				activity.closeDialog();
				// The menu was already closed when delete was chosen, so this does nothing unless
				// another menu was opened meanwhile.
				activity.closeThisDialog();
				break;
			default:
				break;

			}

		}
	}

	/**
	 * Holds the activity directly and sets its menuDialog and oContact fields.
	 */
	static class OnContactItemLongClick implements AdapterView.OnItemLongClickListener {

		private final ProjContactsActivity activity;

		OnContactItemLongClick(ProjContactsActivity act) {
			this.activity = act;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// second argument is the dialog's theme style
			activity.menuDialog = new MenuDialog(activity, 2131492874, activity.onClickListener);
			activity.menuDialog.show();
			// The list position is one ahead of the mContacts index, so position 1 maps to index
			// 0; returning true consumes the long press.
			activity.oContact = activity.mContacts.get(position - 1);

			return true;
		}
	}

}
