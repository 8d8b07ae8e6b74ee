/*
 * Home screen that shows a notice list and eight image tiles leading to section menus. onCreate
 * shows an uncancellable wait dialog and starts a background thread that loads notices through
 * DataProvider. That thread reports back through updateHandler, which fills the ListView and
 * dismisses the dialog. A Timer scrolls the list one row every three seconds, and onDestroy
 * cancels it. A second thread fetches remote version data and posts message 1 so the handler can
 * start UpdateManagerActivity when the remote version name is newer than the installed one.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.share.ConnectionChangeReceiver;
import com.jaldaria.common.share.Util;
import com.jaldaria.community.entity.Community;
import com.jaldaria.update.NetHelper;
import com.jaldaria.update.UpdateActivity;
import com.jaldaria.update.UpdateManagerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {
	/**
	 * Today's date, captured once in onCreate.
	 */
	int year;
	int month;
	int day;
	/**
	 * Shown from the start of onCreate; it is dismissed only when updateHandler gets message 0.
	 */
	private Dialog progressWait;
	private ImageView bmfw;
	private ImageView shzz;
	private ImageView hsds;
	private ImageView jdhd;
	ConnectionChangeReceiver mNetworkStateReceiver;
	private ImageView whly;
	private ImageView jzfp;
	private ImageView jcdj;
	private ImageView swgk;
	/**
	 * Filled by PublicListThread off the UI thread and read by the adapter and the item click
	 * listener once message 0 has arrived.
	 */
	List<Community> communityList;
	ListView listView;
	HashMap<String, String> mHashMap;
	/**
	 * One LayoutParams instance that initClick applies to all eight tiles.
	 */
	TableRow.LayoutParams blp;
	TableRow.LayoutParams blpTjys;

	private int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标头
		setContentView(R.layout.activity_main);
		TextView textView=(TextView) findViewById(R.id.txtShow);
		textView.setText("");
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March gives 2, which becomes 3.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Shown before any work starts and made uncancellable, so the user waits until the notice
		// list has been handled.
		progressWait.show();
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在加载中，请稍后");
		Button set = (Button) this.findViewById(R.id.btnDeal);
		set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "xml" preferences hold the login flag as the string "0" or "1"; "0" is the
				// default when nothing is stored.
				SharedPreferences userInfo = getSharedPreferences("xml", Context.MODE_PRIVATE);
				String isLogin = userInfo.getString("isLogin", "0");
				Intent intent = new Intent(MainActivity.this,
						SettingActivity.class);
				intent.putExtra("islogin", isLogin);
				startActivity(intent);
			}
		});
		listView = (ListView) this.findViewById(R.id.listViewnote);
		// The network load runs off the UI thread, and its result comes back only through
		// updateHandler.
		new Thread(new PublicListThread()).start();
		listView.setOnItemClickListener(new GrouplistOnclick());
		timer = new Timer();
		// Fires immediately and then every 3000 ms. The work is posted to the UI thread because
		// the ListView may only be touched there.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// index starts at -1, so the first tick scrolls to row 0. With 5 rows it
						// visits 0 to 4 and then wraps back to 0. With an empty list, 0 >= 0
						// resets it to 0.
						index++;
						if (index >= listView.getCount()) {
							index = 0;
						}
						listView.smoothScrollToPosition(index);
					}

				});
			}
		}, 0, 3000);
		initClick();
		isUpdate();
	}

	private int index = -1;
	private Timer timer;

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer thread from posting scroll work after the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Loads the first page of notices and always finishes by sending message 0. After an
	 * exception, message -1 (error toast) is sent first and is followed by that same 0.
	 */
	public class PublicListThread implements Runnable {
		@Override
		public void run() {
			try {
				currentPage = 1;
				DataProvider dp = new DataProvider(MainActivity.this);
				// A new list is built each run, so earlier results are replaced, not appended to.
				communityList = new ArrayList<Community>();
				communityList.addAll(dp.getAppNoticeList("1"));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				updateHandler.sendMessage(msg);
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			updateHandler.sendMessage(msg);
		}
	}

	/**
	 * Sizes each tile from the screen width and wires its click to a section menu. On a 1080 px
	 * wide screen the width is 1080/2-50 = 490 and the height is 490-40 = 450.
	 */
	public void initClick() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = this.getApplicationContext().getResources().getDisplayMetrics();
		blp = new TableRow.LayoutParams();
		blp.leftMargin = 25;
		blp.rightMargin = 0;
		blp.topMargin = 30;
		blp.gravity = Gravity.CENTER_VERTICAL;
		blp.gravity = Gravity.CENTER_HORIZONTAL;
		blp.width = dm.widthPixels / 2 - 50;
		blp.height = (blp.width) - 40;

		jcdj = (ImageView) this.findViewById(R.id.jcdj);
		jcdj.setLayoutParams(blp);
		jcdj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(MainActivity.this,
						JCDJMenuActivity.class);
				startActivity(intent);
			}

		});

		jzfp = (ImageView) this.findViewById(R.id.jzfp);
		jzfp.setLayoutParams(blp);
		jzfp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences userInfo = getSharedPreferences("xml", Context.MODE_PRIVATE);
				// Only the exact string "1" counts as logged in; otherwise the login screen opens
				// with the extra "we" set to "1".
				if (userInfo.getString("isLogin", "0").equals("1")) {
					Intent intent = new Intent().setClass(MainActivity.this,
							PovertyObjectListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent().setClass(MainActivity.this,
							LoginActivity.class);
					intent.putExtra("we", "1");
					startActivity(intent);
				}
			}

		});

		swgk = (ImageView) this.findViewById(R.id.swgk);
		swgk.setLayoutParams(blp);
		swgk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences userInfo = getSharedPreferences("xml", Context.MODE_PRIVATE);
				userInfo.getString("isLogin", "0");
				Intent intent = new Intent().setClass(MainActivity.this,
						SWGKTownMenuActivity.class);
				startActivity(intent);
			}

		});

		bmfw = (ImageView) this.findViewById(R.id.bmfw);
		bmfw.setLayoutParams(blp);
		bmfw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(MainActivity.this,
						BMFWMenuActivity.class);
				startActivity(intent);
			}

		});

		shzz = (ImageView) this.findViewById(R.id.shzz);
		shzz.setLayoutParams(blp);
		shzz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(MainActivity.this,
						SHZZMenuActivity.class);
				startActivity(intent);
			}
		});
		hsds = (ImageView) this.findViewById(R.id.hsds);
		hsds.setLayoutParams(blp);
		hsds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(MainActivity.this,
						HSDSMenuActivity.class);
				startActivity(intent);
			}
		});

		jdhd = (ImageView) this.findViewById(R.id.jdhd);
		jdhd.setLayoutParams(blp);
		jdhd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(MainActivity.this,
						JDHDMenuActivity.class);
				startActivity(intent);

			}
		});

		whly = (ImageView) this.findViewById(R.id.whly);
		whly.setLayoutParams(blp);
		whly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(MainActivity.this,
						WHLYMenuActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs on the main thread and dispatches on msg.what: 0 means the list is ready, negative
	 * codes show error toasts, and 1 means the update check has finished.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter holds the same communityList reference that the click listener
				// indexes into, so positions match list entries.
				listView.setAdapter(new ListAdapter(communityList));
				progressWait.dismiss();
				break;
			case -1:
				Toast.makeText(MainActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -3:
				Toast.makeText(MainActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -5:
				Toast.makeText(MainActivity.this, "当前无网络，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				// In debug mode message 1 does nothing; otherwise the update dialog runs only when
				// the check thread set hasNewVersion.
				if (isDebug) {

				} else {
					Context ctx = getWindow().getContext();
					if (hasNewVersion) {
						mUpdateManager = new UpdateManagerActivity(ctx);
						mUpdateManager.checkUpdateInfo();
					}
				}
				break;
			}
		}
	};

	/**
	 * Opens the detail screen for the tapped notice, passing its content and title and a fixed tab
	 * title.
	 */
	private class GrouplistOnclick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 跳转代码
			Intent intent = new Intent(MainActivity.this,
					PublicDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("content", communityList.get(position)
					.getContent());
			bundle.putSerializable("tabTitle", "通知公告");
			bundle.putSerializable("contentTitle", communityList.get(position)
					.getTitle());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * True for two seconds after the first back press, so a second press within that window counts
	 * as an exit request.
	 */
	private Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序",
						Toast.LENGTH_LONG).show();
				// Clears the flag after 2000 ms, so a later back press starts the two-step
				// sequence again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				// The exit path sends the home intent, which moves the app to the background
				// instead of finishing this activity.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.HOME");
				startActivity(intent);
			}
		} else if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& event.getRepeatCount() == 0) {
			// The menu key is consumed so that no default menu handling follows.
			return true;
		}
		return false;
	}

	/**
	 * Adapter that shows one title per notice and reuses row views through a tag holder.
	 */
	public class ListAdapter extends BaseAdapter {
		private List<Community> list;
		private LayoutInflater mInflater;

		public ListAdapter(List<Community> list) {
			super();
			this.list = list;
			mInflater = LayoutInflater.from(MainActivity.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Community item; callers read communityList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int postition, View convertView, ViewGroup parent) {
			ViewHoler viewHolder = null;
			// A new row is inflated only when no recycled view is offered; a recycled view already
			// carries its holder as the tag.
			if (convertView == null) {
				viewHolder = new ViewHoler();
				convertView = mInflater.inflate(R.layout.more_notes_item, null);
				viewHolder.tvText = (TextView) convertView
						.findViewById(R.id.morenotes);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHoler) convertView.getTag();
			}
			viewHolder.tvText.setText(list.get(postition).getTitle());
			return convertView;
		}
	}

	static class ViewHoler {
		TextView tvText;
	}

	/**
	 * Read once when the class loads, from the network config properties key "updateUrl".
	 */
	public static final String UPDATE_CHECKURL = Util.getNetConfigProperties().getProperty("updateUrl");
	private int newVersionCode;
	private String newVersion;
	private Boolean hasNewVersion ;
	private UpdateManagerActivity mUpdateManager;
	private Boolean isDebug=false;
	/**
	 * Resets hasNewVersion and then either posts message 1 at once (debug) or checks the server on
	 * a background thread.
	 */
	private void isUpdate() {
		hasNewVersion = false;
		if(isDebug){
			this.updateHandler.sendEmptyMessage(1);
		}else{
	
			new Thread() {
			@Override
			public void run() { 
				try {
					
					Context ctx = getWindow().getContext();
					Util.getVersionCode(ctx);
					String verName = Util.getVersionName(ctx);
					// The response must be a JSON array, and only its first element is read,
					// taking the fields "verCode" and "verName".
					String verjson = NetHelper.httpStringGet(UPDATE_CHECKURL);
					Log.i("@@@@",verjson+"**************************************************");
					JSONArray array = new JSONArray(verjson);
					if (array.length() > 0) {
						JSONObject obj = array.getJSONObject(0);
						try {
							newVersionCode = Integer.parseInt(obj.getString("verCode"));
							newVersion = obj.getString("verName");
							
							// A result above zero means the server's version name is newer than
							// the installed one, and only then is an update offered.
							if (UpdateActivity.compareVersionName(newVersion, verName) > 0) {
								hasNewVersion = true;
							}
							
						} catch (Exception e) {
							// When a field is missing or fails to parse, the version values are
							// cleared and a timeout toast is requested. Message 1 is still sent
							// after this.
							newVersionCode = -1;
							newVersion = "";
							updateHandler.sendEmptyMessage(-3);
						}
					}
					// Sent whether or not a newer version was found; the handler reads
					// hasNewVersion to decide.
					updateHandler.sendEmptyMessage(1);				
					
				} catch (Exception e) {
					Log.e("update", e.getMessage());
					// Any failure in the request or in parsing the array ends the check with only
					// the timeout toast, and no message 1 is sent.
					updateHandler.sendEmptyMessage(-3);
				}
			}
		}.start();
		}
	}

}
