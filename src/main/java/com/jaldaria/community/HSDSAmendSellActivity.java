/*
 * Lets the user edit an existing sell listing handed over as an HSDSDetailInfo extra: it fills the
 * form and image grid from it, loads category and unit choices on a background thread, and saves
 * the edit to the SaveCommodityInfo endpoint. Background work never touches views; it posts
 * integer codes to mHandler, which closes dialogs, rebuilds the spinners, shows toasts or moves to
 * the listing screen. The spinner listeners keep classify and units current, and the confirm
 * button validates the form, copies the image list and starts save. UploadUtil reports back
 * through the OnUploadProcessListener callbacks, which also post to mHandler.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bridevel.photo.selector.activity.BrideVelPhotoBrowserActivity;
import com.bridevel.photo.selector.activity.BrideVelSelectAlbumActivity;
import com.bridevel.photo.selector.adapter.BrideVelPublishAdapter;
import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.DESUtil;
import com.jaldaria.common.share.Util;
import com.jaldaria.common.util.UploadUtil;
import com.jaldaria.community.entity.HSDSDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class HSDSAmendSellActivity extends Activity implements
		UploadUtil.OnUploadProcessListener {

	protected static final int TO_UPLOAD_FILE = 1;
	/** 上传文件响应 */
	protected static final int UPLOAD_FILE_DONE = 2;
	/** 选择文件 */
	public static final int TO_SELECT_PHOTO = 3;
	/** 上传初始化 */
	private static final int UPLOAD_INIT_PROCESS = 4;
	/** 上传中 */
	private static final int UPLOAD_IN_PROCESS = 5;
	/** 上传成功 */
	private static final int UPLOAD_SUCCESS_CODE = 6;
	// 上传服务器地址
	private static String requestURL = "";
	/**
	 * Placed between every pair of fields in the plain text that save encrypts into the p
	 * parameter, so it acts as the field separator.
	 */
	private static String encrytionIv = "eVx5ZIrk5LG9EEDSGJFUFK2iergUDEU564D8";

	private Spinner s_classify;
	private Spinner s_units;

	private ArrayAdapter<String> classifyAdapter;
	private ArrayAdapter<String> unitsAdapter;

	private Dialog progressWait;
	private Dialog progressWait1;

	private DataProvider dataProvider;

	private EditText et_title;
	private EditText et_norms;
	private EditText et_num;
	private EditText et_person;
	private EditText et_phone;
	private EditText et_description;
	private EditText et_price;

	private TextView txtShow;
	private TextView btnDeal;

	private String title;
	private String norms;
	private String num;
	private String person;
	private String phone;
	private String description;
	private String classify;
	private String units;
	private String price;
	/**
	 * Static and reread from preferences on each onCreate; empty means the configured default url
	 * is used and attachment URLs are kept as they are.
	 */
	private static String ip;

	private BrideVelPublishAdapter mAdapter;

	private List<String> imageList = new ArrayList<String>();
	private List<String> selectImageList = new ArrayList<String>();

	private GridView mGrvContent;

	private List<String> classifyList = new ArrayList<String>();
	private List<String> unitsList = new ArrayList<String>();
	private String picPath = null;

	/**
	 * Set from info.getId() in onCreate and sent as the second field of p, so the server knows
	 * which listing is being changed.
	 */
	String commodityInfoId = "0";

	String imagepath = "";

	HSDSDetailInfo info;

	String[] img;

	/**
	 * Working copy that save consumes: the click handler gives it a fresh copy of imageList, and
	 * save removes hosted entries from it while it runs.
	 */
	List<String> list = new ArrayList<String>();

	String userId;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_hsdsamend_sell);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);

		et_title = (EditText) findViewById(R.id.sell_title);
		et_norms = (EditText) findViewById(R.id.sell_norms);
		et_num = (EditText) findViewById(R.id.sell_num);
		et_person = (EditText) findViewById(R.id.sell_person);
		et_phone = (EditText) findViewById(R.id.sell_phone);
		et_description = (EditText) findViewById(R.id.sell_description);
		s_classify = (Spinner) findViewById(R.id.sell_classify);
		s_units = (Spinner) findViewById(R.id.sell_units);
		et_price = (EditText) findViewById(R.id.sell_price);

		// While a finger is down the parent may not intercept the gesture, so the description box
		// can scroll inside a scrolling layout; lifting the finger hands control back, and
		// returning false leaves normal text handling in place.
		et_description.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});

		initTitleBar();

		Intent intent = getIntent();
		// Every later prefill, the id and the spinner preselection read this object, so the screen
		// needs the "info" extra to start.
		info = (HSDSDetailInfo) intent.getSerializableExtra("info");

		et_title.setText(info.getTitle());
		et_norms.setText(info.getSpecifications());
		et_num.setText(info.getNumber());
		et_person.setText(info.getContactName());
		et_phone.setText(info.getLinkPhone());
		et_description.setText(info.getProductDescription());
		et_price.setText(info.getUnitPrice());

		commodityInfoId = info.getId();

		SharedPreferences ipShare = getSharedPreferences("ip",
				Context.MODE_PRIVATE);
		ip = ipShare.getString("ip", "");

		SharedPreferences userShare = getSharedPreferences("hsdsId",
				Context.MODE_PRIVATE);
		// Falls back to "1" when no user id is stored; the value is sent as the first field of p
		// and passed on to the list screen after saving.
		userId = userShare.getString("userId", "1");

		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在上传中，请稍后");

		progressWait1 = new Dialog(this, R.style.progress_dialog);
		progressWait1.setContentView(R.layout.dialog);
		progressWait1.setCancelable(false);
		progressWait1.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg1 = (TextView) progressWait1
				.findViewById(R.id.id_tv_loadingmsg);
		msg1.setText("正在加载中，请稍后");

		// Stays up until the category and unit thread posts message 0.
		progressWait1.show();

		// 只换IP和项目名称
		if (ip.equals("")) {
			// With no stored ip the endpoint is the configured url plus the page name; otherwise
			// it is built from the ip, the configured projectname and an Interface folder.
			String url = Util.getNetConfigProperties().getProperty("url");
			requestURL = url + "/SaveCommodityInfo.aspx";
		} else {
			String projectname = Util.getNetConfigProperties().getProperty(
					"projectname");
			requestURL = "http://" + ip + "/" + projectname + "/Interface"
					+ "/SaveCommodityInfo.aspx";
		}

		mGrvContent = ((GridView) findViewById(R.id.grv_content));
		mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
		mGrvContent.setAdapter(mAdapter);
		mGrvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter's last cell is the add button; any other position opens the browser
				// on that photo.
				if (position == mAdapter.getMaxPosition() - 1) { // 点击了"增加按钮"
					// Caps the listing at three pictures, counting hosted and local ones alike.
					if (imageList.size() >= 3) {
						Toast.makeText(HSDSAmendSellActivity.this,
								"最多只能上传3张图片！", Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(
								HSDSAmendSellActivity.this,
								BrideVelSelectAlbumActivity.class);
						intent.putExtra("BrideVelPhotoList",
								(Serializable) imageList);
						startActivityForResult(intent, OPEN_SELECT_ALBUM);
					}
				} else {
					Intent intent = new Intent(HSDSAmendSellActivity.this,
							BrideVelPhotoBrowserActivity.class);
					intent.putExtra("BrideVelPhotoList", (Serializable) imageList);
					intent.putExtra("BrideVelPhotoPosition", position);
					startActivityForResult(intent, OPEN_PHOTO_BROWSER);
				}
			}
		});

		// The text "无" marks a listing with no pictures; otherwise the attachment is a
		// comma-separated list of image URLs.
		if (!info.getAttachment().equals("无")) {
			img = info.getAttachment().split(",");
			String[] image = new String[img.length];
			if (!ip.equals("")) {
				for (int i = 0; i < img.length; i++) {
					String subImg = img[i].substring(7, img[i].length());
					int imgIndex = subImg.indexOf("/");
					subImg = subImg.substring(imgIndex, (subImg.length()));
					image[i] = "http://" + ip + subImg;
				}

				for (int i = 0; i < image.length; i++) {
					imageList.add(image[i]);
				}

				// A new adapter is set because imageList was filled after the first adapter was
				// attached.
				mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
				mGrvContent = ((GridView) findViewById(R.id.grv_content));
				mGrvContent.setAdapter(mAdapter);
			} else {

				for (int i = 0; i < img.length; i++) {
					imageList.add(img[i]);
				}

				mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
				mGrvContent = ((GridView) findViewById(R.id.grv_content));
				mGrvContent.setAdapter(mAdapter);
			}
		}

		// 获取分类数据和单位数据的线程
		new Thread(new PublicMoreListThread()).start();

		s_classify.setPrompt("请选择产品分类");
		s_units.setPrompt("请选择单位");

		classifyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, classifyList);
		classifyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, unitsList);
		unitsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		s_classify.setAdapter(classifyAdapter);
		s_units.setAdapter(unitsAdapter);

		s_classify.setOnItemSelectedListener(classifylistener);
		s_units.setOnItemSelectedListener(unitslistener);

		// The lists are still empty or being filled at this point, so this selection is repeated
		// in the handler once message 0 arrives.
		int pos = this.classifyAdapter.getPosition(info.getType());
		this.s_classify.setSelection(pos);

		int unitsPos = this.unitsAdapter.getPosition(info.getUnit());
		this.s_units.setSelection(unitsPos);

		this.btnDeal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 获取填写的数据
				title = et_title.getText().toString().trim();
				norms = et_norms.getText().toString().trim();
				num = et_num.getText().toString().trim();
				person = et_person.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				description = et_description.getText().toString().trim();
				price = et_price.getText().toString().trim();
				// If validation fails, list is left pointing at imageList itself; the copy made
				// before saving stops save's removals from changing the shown images.
				list = imageList;

				// Blank quantity and price are sent as "0", and the placeholder unit "--暂无--" is
				// sent as "无".
				if (num.equals("")) {
					num = "0";
				}
				if (price.equals("")) {
					price = "0";
				}
				if (units.equals("--暂无--")) {
					units = "无";
				}
				// Checks run in a fixed order and only the first failure is shown; a category must
				// be chosen, but a unit need not be.
				if (title.equals("")) {
					Toast.makeText(HSDSAmendSellActivity.this, "标题不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (person.equals("")) {
					Toast.makeText(HSDSAmendSellActivity.this, "联系人不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (phone.equals("")) {
					Toast.makeText(HSDSAmendSellActivity.this, "联系电话不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (description.equals("")) {
					Toast.makeText(HSDSAmendSellActivity.this, "产品描述不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (classify.equals("--请选择--")) {
					Toast.makeText(HSDSAmendSellActivity.this, "请选择产品分类！",
							Toast.LENGTH_LONG).show();
				} else {
					list = new ArrayList<String>(imageList);
					new Thread(new save()).start();// 新线程后台工作
					// The button stays unclickable until the handler gets a result code that turns
					// it back on.
					progressWait.show();
					btnDeal.setClickable(false);
				}
			}
		});
	}

	private void initTitleBar() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HSDSAmendSellActivity.this.onBackPressed();
			}
		});

		txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("我要卖");

		btnDeal = (TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("确定");
	}

	/**
	 * Runs again for the selection set after the adapters are rebuilt, so classify follows the
	 * listing's own type once loading is done.
	 */
	AdapterView.OnItemSelectedListener classifylistener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Spinner spinner = (Spinner) arg0;
			classify = (String) spinner.getItemAtPosition(arg2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	AdapterView.OnItemSelectedListener unitslistener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Spinner spinner = (Spinner) arg0;
			units = (String) spinner.getItemAtPosition(arg2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/** 获得分类列表和单位列表的线程 */
	public class PublicMoreListThread implements Runnable {

		/**
		 * The first entry of each list is a placeholder that the click handler treats as empty.
		 * Message 0 is posted after the catch block, so it also follows a -1, and the spinners are
		 * rebuilt with whatever was added.
		 */
		public void run() {

			try {
				dataProvider = new DataProvider(HSDSAmendSellActivity.this);
				classifyList.add("--请选择--");
				// Each DataProvider call runs on this thread, so the lists are filled off the UI
				// thread and only shown after the handler builds new adapters.
				classifyList.addAll(dataProvider.getHSDSclassify("1"));
				dataProvider = new DataProvider(HSDSAmendSellActivity.this);
				unitsList.add("--暂无--");
				unitsList.addAll(dataProvider.getHSDSUnit("1"));
			} catch (Exception ex) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				ex.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	private final int OPEN_SELECT_ALBUM = 7;
	private final int OPEN_PHOTO_BROWSER = 8;

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A camera-style result puts photo_path first, then the returned list, and replaces every
		// image shown.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {

			Bundle bundle = data.getExtras();
			picPath = data.getStringExtra("photo_path");
			selectImageList.clear();
			selectImageList.add(picPath);
			List<String> tempList = bundle.getStringArrayList("result");
			imageList.clear();
			imageList.addAll(selectImageList);
			imageList.addAll(tempList);
			mAdapter.notifyDataSetChanged();

		} else if (resultCode == RESULT_OK) {

			Bundle bundle = data.getExtras();
			List<String> imgList = new ArrayList<String>();
			imgList.addAll(imageList);
			imgList.addAll(bundle.getStringArrayList("result"));
			imageList.clear();
			imageList.addAll(imgList);
			mAdapter.notifyDataSetChanged();
		}

		// For the photo browser the branch above has already added to the list; this block then
		// replaces it with the browser's list, so that list wins.
		if (requestCode == OPEN_PHOTO_BROWSER && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			List<String> tempList = bundle.getStringArrayList("result");
			imageList.clear();
			imageList.addAll(tempList);
			mAdapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Codes -1, -2 and -3 are errors, 0 means the lists have loaded, 2 comes from
			// onUploadDone, and 3 is a message about empty fields. Codes 4 and 5 from the progress
			// callbacks fall through to default.
			switch (msg.what) {
			case -1:
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendSellActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendSellActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -3:
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendSellActivity.this, "上传失败，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case 0:
				progressWait1.dismiss();
				// New adapters are built here on the UI thread over the lists the loader thread
				// filled, then the listing's own type and unit are selected again.
				classifyAdapter = new ArrayAdapter<String>(
						HSDSAmendSellActivity.this,
						android.R.layout.simple_spinner_item, classifyList);
				classifyAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				s_classify.setAdapter(classifyAdapter);

				int pos = classifyAdapter.getPosition(info.getType());
				s_classify.setSelection(pos);

				unitsAdapter = new ArrayAdapter<String>(
						HSDSAmendSellActivity.this,
						android.R.layout.simple_spinner_item, unitsList);
				unitsAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				s_units.setAdapter(unitsAdapter);

				int posUnit = unitsAdapter.getPosition(info.getUnit());
				s_units.setSelection(posUnit);

				break;
			case 2:
				// Code 2 is treated as a save: the response code in arg1 is not checked before
				// moving on.
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendSellActivity.this, "保存成功",
						Toast.LENGTH_LONG).show();

				// Opens the commodity list with fixed extras and the current user id, then
				// finishes this screen with no transition animation.
				Intent intent = new Intent(HSDSAmendSellActivity.this,
						HSDSPublicCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("maimai", "2");
				bundle.putSerializable("xiugai", "1");
				bundle.putSerializable("leixing", "");
				bundle.putSerializable("userId", userId);
				intent.putExtras(bundle);
				startActivity(intent);

				finish();
				overridePendingTransition(0, 0);

				break;
			case 3:
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendSellActivity.this, "填写信息不得为空，请确认填写信息",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	String[] Image;

	public class save implements Runnable {

		public void run() {
			try {
				// 要上传的文件
				String fileKey = "pic";
				String fileName = "";
				UploadUtil uploadUtil = UploadUtil.getInstance();
				uploadUtil.setOnUploadProcessListener(HSDSAmendSellActivity.this);
				Map<String, String> params = new HashMap<String, String>();
				int index = -1;

				// 未改变的原始图片
				String urlImage1 = "";
				// 获取原始图片
				if (list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						index = list.get(i).indexOf("http://");
						if (index > -1) {
							int s = list.get(i).lastIndexOf("/");
							fileName = list.get(i).substring(s + 1,
									list.get(i).length());
							urlImage1 += fileName + ",";
							list.remove(i);
							// Steps back one place after the removal so the element that moved
							// into slot i is not skipped.
							i--;
						}
					}

					// Removes the trailing comma left by the loop; if nothing was hosted the
					// string stays empty.
					index = urlImage1.lastIndexOf(",");
					if (index > -1) {
						urlImage1 = urlImage1.substring(0, index);
					}
				}

				// Joins thirteen fields in a fixed order, which the server relies on: user,
				// listing id, category, spec, unit, quantity, price, contact, phone, "2", hosted
				// file names and "1". Title and description go as separate plain parameters.
				String p = DESUtil.encrypt(userId + encrytionIv
						+ commodityInfoId + encrytionIv + classify + encrytionIv
						+ norms + encrytionIv + units + encrytionIv + num
						+ encrytionIv + price + encrytionIv + person
						+ encrytionIv + phone + encrytionIv + "2" + encrytionIv
						+ urlImage1 + encrytionIv + "1");

				params.put("p", p);
				params.put("title", title);
				params.put("productDescription", description);

				// Local files go as a multipart upload under the "pic" key together with the form
				// fields; if none are left, only the form is submitted.
				if (list.size() != 0) {
					Image = list.toArray(new String[list.size()]);
					uploadUtil.uploadFile(Image, fileKey, requestURL, params);
				} else {
					uploadUtil.toSubMitForm(requestURL, params);
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(-3);
			} catch (Exception ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(-3);
			}
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Posts code 2 with the server's response code and message, so the handler runs on the UI
		// thread.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onUploadFaild(int responseCode, String message) {
		// Maps any upload failure to code -3, which shows the failure toast and turns the button
		// back on.
		Message msg = Message.obtain();
		msg.what = -3;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		// Posts byte progress as code 5, which the handler lets fall through to default.
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		mHandler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		mHandler.sendMessage(msg);
	}
}
