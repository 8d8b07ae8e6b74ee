/*
 * Edits an existing buy listing and submits the changes to the server. onCreate fills the form
 * from an HSDSDetailInfo passed in the intent, builds image URLs from its attachment string, and
 * starts a background thread that loads the category and unit choices. The photo grid lets the
 * user add pictures through an album picker or review them in a browser, and onActivityResult
 * merges those results into imageList. On confirm, the fields are checked and save runs on a
 * worker thread: it packs the form into one encrypted parameter and posts it, with any new local
 * images, to requestURL. Worker threads and UploadUtil callbacks reach the UI only through
 * mHandler.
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
public class HSDSAmendBuyActivity extends Activity implements UploadUtil.OnUploadProcessListener{
	private DataProvider dataProvider;
	private TextView txtShow;
	private TextView btnDeal;
	private EditText et_title, et_norms, et_num, et_person, et_phone,
			et_description;
	private Spinner s_classify, s_units;

	private BrideVelPublishAdapter mAdapter;// 图列表适配器
	protected static final int TO_UPLOAD_FILE = 1; // 上传文件
	protected static final int UPLOAD_FILE_DONE = 2; // 上传完成
	public static final int TO_SELECT_PHOTO = 3; // 选择照片
	private static final int UPLOAD_INIT_PROCESS = 4;// 初始化上传
	private static final int UPLOAD_IN_PROCESS = 5; // 正在上传中
	private static final int UPLOAD_SUCCESS_CODE = 6; // 上传成功
	private List<String> imageList = new ArrayList<String>();// 存放获取的图片地址
	private List<String> selectImageList = new ArrayList<String>(); // 选择照片上传的地址
	private List<String> classifyList = new ArrayList<String>();// 存放分类
	private List<String> unitsList = new ArrayList<String>();// 存放单位
	private String picPath = null; // 拍照路径
	private Dialog progressWait;
	private Dialog progressWait1;
	private Context context;
	/**
	 * Read from the "hsdsId" preferences with "1" as the default, and passed both into the
	 * encrypted payload and to the list screen after a successful save.
	 */
	String userId;
	HSDSDetailInfo info;
	/**
	 * classify and units are set only by the spinner listeners, while the other fields are read
	 * from the EditTexts when confirm is pressed.
	 */
	private String title, classify, norms, units, num, person, phone,
			description;
	private ArrayAdapter<String> classifyAdapter; // 类别适配器
	private ArrayAdapter<String> unitsAdapter; // 单位适配器
	private GridView mGrvContent;
	/**
	 * An empty ip selects the external server URL from the net config properties; any other value
	 * builds an internal URL from this host.
	 */
	private static String ip; // 接口路由IP
	private static String requestURL = "";
	/**
	 * Placed between every field of the payload string in save, so the server can split that
	 * string back into its fields.
	 */
	private static String encrytionIv = "eVx5ZIrk5LG9EEDSGJFUFK2iergUDEU564D8";
	private final int OPEN_SELECT_ALBUM = 7;// 打开选择相册
	private final int OPEN_PHOTO_BROWSER = 8;// 打开相册
	/**
	 * Overwritten in onCreate with the id of the listing being edited; sent as the second field of
	 * the payload so the server updates this record.
	 */
	String commodityInfoId = "0";
	String[] Image;
	String imagepath = "";
	/**
	 * Working copy of imageList for save; save removes server URLs from it, so it must be a
	 * separate list, not imageList itself.
	 */
	List<String> list = new ArrayList<String>();
	String[] img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_hsdsamend_buy);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		et_title = (EditText) findViewById(R.id.buy_title);
		et_norms = (EditText) findViewById(R.id.buy_norms);
		et_num = (EditText) findViewById(R.id.buy_num);
		et_person = (EditText) findViewById(R.id.buy_person);
		et_phone = (EditText) findViewById(R.id.buy_phone);
		et_description = (EditText) findViewById(R.id.buy_description);
		s_classify = (Spinner) findViewById(R.id.buy_classify);
		s_units = (Spinner) findViewById(R.id.buy_units);

		// While the description box is touched, the parent scroll view is told not to steal the
		// gesture, so the text can scroll inside the box. The block is lifted again on ACTION_UP.
		// Returning false lets the EditText still handle the touch itself.
		et_description.setOnTouchListener(new View.OnTouchListener() { // 禁止滑动监听，避免与scrollview滑动冲突
			public boolean onTouch(View v, MotionEvent event) {

				// Disallow the touch request for parent scroll on
				// touch of child view
				v.getParent().requestDisallowInterceptTouchEvent(true);

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;

			}

		});
		SharedPreferences sp1 = getSharedPreferences("ip", MODE_PRIVATE);// 获取ip
		ip = sp1.getString("ip", "");
		SharedPreferences hsdsPrefs = getSharedPreferences("hsdsId",
				MODE_PRIVATE);
		// The "1" default is used when no user id has been stored.
		userId = hsdsPrefs.getString("userId", "1");
		// Must run before btnDeal.setOnClickListener below, because btnDeal is only looked up in
		// initTitleBar.
		initTitleBar();// 初始化标题
		// The intent must carry this extra: every following line reads from info without a null
		// check.
		info = (HSDSDetailInfo) getIntent().getSerializableExtra("info");// 获取传来的值
		et_title.setText(info.getTitle());// 标题
		et_norms.setText(info.getSpecifications());// 规格
		et_num.setText(info.getNumber());// 数量
		et_person.setText(info.getContactName());// 联系人
		et_phone.setText(info.getLinkPhone());// 联系电话
		et_description.setText(info.getProductDescription());// 备注
		commodityInfoId = info.getId();
		

		progressWait = new Dialog(this, R.style.progress_dialog);

		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在上传中，请稍后");
		
		progressWait1 = new Dialog(this, R.style.progress_dialog);
		progressWait1.setContentView(R.layout.dialog);
		progressWait1.setCancelable(false);
		progressWait1.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg1 = (TextView) progressWait1.findViewById(R.id.id_tv_loadingmsg);
		msg1.setText("正在加载中，请稍后");
		// Stays up until mHandler gets message 0 from PublicMoreListThread.
		progressWait1.show();
		if (ip.equals("")) {// 判断ip，是否是内网接口
			requestURL = Util.getNetConfigProperties().getProperty("url")
					+ "/SaveCommodityInfo.aspx"; // 正式外网服务器上传接口
		} else {
			String projectname = Util.getNetConfigProperties().getProperty(
					"projectname");
			requestURL = "http://" + ip + "/" + projectname + "/Interface"
					+ "/SaveCommodityInfo.aspx"; // 正式内网网服务器上传接口
		}
		mGrvContent = (GridView) findViewById(R.id.grv_content);
		mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
		mGrvContent.setAdapter(mAdapter);

		mGrvContent.setOnItemClickListener(new PhotoItemClickListener());

		// Attachments come as a comma-separated string of URLs; "无" marks a listing with no
		// pictures.
		if (!info.getAttachment().equals("无")) {
			img = info.getAttachment().split(",");
			String[] image = new String[img.length];
			if (!ip.equals("")) {
				
				for (int i = 0; i < img.length; i++) {
					String string = img[i].substring(7, img[i].length());
					int size = string.indexOf("/");
					String substr = string
							.substring(size, string.length());
					String imagePath = "http://" + ip + substr;
					image[i] = imagePath;
				}
				for (int i = 0; i < image.length; i++) {
					imageList.add(image[i]);
				}
				mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
				mGrvContent = (GridView) findViewById(R.id.grv_content);
				mGrvContent.setAdapter(mAdapter);
			} else {//外网
			
				// On the external server the stored URLs are used unchanged.
				for (int i = 0; i < img.length; i++) {
					imageList.add(img[i]);
			
				}
				mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
				mGrvContent = (GridView) findViewById(R.id.grv_content);
				mGrvContent.setAdapter(mAdapter);
			}
		}
		
		// Fills classifyList and unitsList off the main thread; the spinners are rebuilt in
		// mHandler case 0 once loading ends.
		new Thread(new PublicMoreListThread()).start();

		// 采用内部类实现Spinner的监听器
		AdapterView.OnItemSelectedListener classifylistener = new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View arg1,
					int arg2, long arg3) {

				Spinner spinner = (Spinner) parent;
				classify = (String) spinner.getItemAtPosition(arg2);

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		// 采用内部类实现Spinner的监听器
		AdapterView.OnItemSelectedListener unitslistener = new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View arg1,
					int arg2, long arg3) {

				Spinner spinner = (Spinner) parent;
				units = (String) spinner.getItemAtPosition(arg2);

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		s_classify.setPrompt("请选择产品分类"); // Spinner提示
		s_units.setPrompt("请选择单位");
		classifyAdapter = new ArrayAdapter<String>(HSDSAmendBuyActivity.this,
				android.R.layout.simple_spinner_item, classifyList);
		classifyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitsAdapter = new ArrayAdapter<String>(HSDSAmendBuyActivity.this,
				android.R.layout.simple_spinner_item, unitsList);
		unitsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s_classify.setAdapter(classifyAdapter);// 分类
		s_units.setAdapter(unitsAdapter);
		// The lists are still empty at this point, so getPosition returns -1 here; the real
		// selection of the listing's type and unit is made again in mHandler case 0.
		int pos = classifyAdapter.getPosition(info.getType());
		s_classify.setSelection(pos, true);
		int pos1 = unitsAdapter.getPosition(info.getUnit());
		s_units.setSelection(pos1, true);
		// Listeners are attached only after the first setSelection calls.
		s_classify.setOnItemSelectedListener(classifylistener);
		s_units.setOnItemSelectedListener(unitslistener);

		btnDeal.setOnClickListener(new View.OnClickListener() { // 确定

					@Override
					public void onClick(View v) {
						// 获取页面值
						title = et_title.getText().toString().trim();
						norms = et_norms.getText().toString().trim();
						num = et_num.getText().toString().trim();
						person = et_person.getText().toString().trim();
						phone = et_phone.getText().toString().trim();
						description = et_description.getText().toString().trim();
						// This alias is replaced by a copy at the submit step, so the removals
						// done in save never touch imageList.
						list = imageList;

						// 判断
						if (num.equals("")) {
							num = "0";
						}
						if (units.equals("--暂无--")) {
							units = "无";
						}
						// Checks run in the order title, contact person, phone, description,
						// category, and only the first failing one shows a toast.
						if (title.equals("")) {
							Toast.makeText(HSDSAmendBuyActivity.this, "标题不能为空！",
									Toast.LENGTH_LONG).show();
						} else {
							if (person.equals("")) {
								Toast.makeText(HSDSAmendBuyActivity.this, "联系人不能为空！",
										Toast.LENGTH_LONG).show();
							} else {
								if (phone.equals("")) {
									Toast.makeText(HSDSAmendBuyActivity.this,
											"联系电话不能为空！", Toast.LENGTH_LONG).show();
								} else {
									if (description.equals("")) {
										Toast.makeText(
												HSDSAmendBuyActivity.this,
												"产品描述不能为空！", Toast.LENGTH_LONG)
												.show();
									} else {
										// "--请选择--" is the placeholder that PublicMoreListThread
										// puts first in classifyList, so the user must pick a real
										// category.
										if (classify.equals("--请选择--")) {
											Toast.makeText(
													HSDSAmendBuyActivity.this,
													"请选择产品分类！", Toast.LENGTH_LONG)
													.show();
										}else {
											list = new ArrayList<String>(imageList);
											// The button is made unclickable until mHandler
											// handles a result code, which prevents a second save
											// starting while one runs.
											new Thread(new save()).start();
											progressWait.show();
											btnDeal.setClickable(false); 
										}
										
									}

								}

							}
						}
					}

				});
	}

	/**
	 * Binds the custom title bar: back runs onBackPressed, the title is set, and btnDeal becomes
	 * the confirm button used in onCreate.
	 */
	private void initTitleBar() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("我要买");
		btnDeal = (TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("确定");
	}
	/**
	 * 获取单位 获取分类
	 */
	public class PublicMoreListThread implements Runnable {

		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(HSDSAmendBuyActivity.this);
				classifyList.add("--请选择--");
				classifyList
						.addAll(dataProvider.getHSDSclassify("1"));
				// A new DataProvider is made for the second request as well.
				dataProvider = new DataProvider(HSDSAmendBuyActivity.this);
				unitsList.add("--暂无--");
				unitsList.addAll(dataProvider.getHSDSUnit("1"));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Runs on the main thread and turns worker and upload codes into UI changes. 0 rebuilds the
	 * spinners from the loaded lists. -1, -2, -3 and 3 show an error and re-enable confirm. 2 is
	 * sent by onUploadDone whatever the response code; it shows success and opens the list screen.
	 * Codes 4 and 5 from the upload progress callbacks fall through to default and are ignored.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 数据接收*
			 */
			case 0:
				progressWait1.dismiss();
				// New adapters are built over the now-filled lists, and the listing's stored type
				// and unit are looked up in them to preselect each spinner.
				classifyAdapter = new ArrayAdapter<String>(HSDSAmendBuyActivity.this,
						android.R.layout.simple_spinner_item, classifyList);
				classifyAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				s_classify.setAdapter(classifyAdapter);// 分类
				int pos = classifyAdapter.getPosition(info.getType());
				s_classify.setSelection(pos, true);
				unitsAdapter = new ArrayAdapter<String>(HSDSAmendBuyActivity.this,
						android.R.layout.simple_spinner_item, unitsList);
				unitsAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				s_units.setAdapter(unitsAdapter);
				int pos1 = unitsAdapter.getPosition(info.getUnit());
				s_units.setSelection(pos1, true);
				
				break;
			case -1: {
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendBuyActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG)
						.show();
				break;
			}
			case -2: {
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendBuyActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			}
			case -3: {
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendBuyActivity.this, "上传失败，请稍后重试", Toast.LENGTH_LONG)
						.show();
				break;
			}
			case 3: {
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendBuyActivity.this, "填写信息不得为空，请确认填写信息",
						Toast.LENGTH_LONG).show();
				break;
			}
			case 2: {
				progressWait.dismiss();
				btnDeal.setClickable(true);
				Toast.makeText(HSDSAmendBuyActivity.this, "保存成功", Toast.LENGTH_LONG)
						.show();
				
				// Opens the listing screen for this user with the flags below, then finishes this
				// screen without an animation.
				Intent intent = new Intent(HSDSAmendBuyActivity.this,
						HSDSPublicCommodityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiajia", "1");
				bundle.putSerializable("xiugai", "1");
				bundle.putSerializable("maimai", "1");
				bundle.putSerializable("leixing", "");
				bundle.putSerializable("userId", userId);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Any RESULT_OK except TO_SELECT_PHOTO runs the append branch. So a browser result is first
	 * appended and then, in the last block, replaces imageList outright; the browser's list is
	 * what remains.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// -1表示来自拍照添加的图片地址
		if (resultCode == Activity.RESULT_OK
				&& requestCode == TO_SELECT_PHOTO) {

			Bundle bundle = data.getExtras();
			picPath = data.getStringExtra("photo_path");
			// A camera result puts the captured photo first, followed by the returned "result"
			// list, replacing the old contents.
			selectImageList.clear();
			selectImageList.add(picPath);
			List<String> list = bundle.getStringArrayList("result");
			imageList.clear();
			imageList.addAll(selectImageList);
			imageList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		// -1表示来自相册添加的图片地址
		else if (resultCode == Activity.RESULT_OK) {

			Bundle bundle = data.getExtras();
			List<String> list = new ArrayList<String>();
			list.addAll(imageList);
			list.addAll(bundle.getStringArrayList("result"));

			imageList.clear();
			imageList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		// 打开已添加过的图片地址
		if (requestCode == OPEN_PHOTO_BROWSER && resultCode == RESULT_OK) {

			Bundle bundle = data.getExtras();
			List<String> list = bundle.getStringArrayList("result");
			imageList.clear();
			imageList.addAll(list);
			mAdapter.notifyDataSetChanged();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clicking the last cell (the add cell) opens the album picker unless three pictures are
	 * already attached. Clicking any other cell opens the browser at that position with the
	 * current list.
	 */
	private class PhotoItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// 如果是最后一个“+”按钮执行这个if语句
			if (position == mAdapter.getMaxPosition() - 1) {

				if (imageList.size() >= 3) {
					Toast.makeText(HSDSAmendBuyActivity.this, "最多只能上传3张图片！",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(HSDSAmendBuyActivity.this,
							BrideVelSelectAlbumActivity.class);
					intent.putExtra(
							"BrideVelPhotoList",
							(Serializable) imageList);
					startActivityForResult(intent, OPEN_SELECT_ALBUM);
				}

			} else {

				Intent intent = new Intent(HSDSAmendBuyActivity.this,
						BrideVelPhotoBrowserActivity.class);
				intent.putExtra("BrideVelPhotoList",
						(Serializable) imageList);
				intent.putExtra("BrideVelPhotoPosition",
						Integer.valueOf(position));
				startActivityForResult(intent, OPEN_PHOTO_BROWSER);
			}
		}
	}

	
	public class save implements Runnable {

		@Override
		public void run() {
			try {
				String fileKey = "pic";
				UploadUtil uploadUtil = UploadUtil.getInstance();
				uploadUtil.setOnUploadProcessListener(HSDSAmendBuyActivity.this);
				Map<String, String> params = new HashMap<String, String>();
				String urlImage1 = "";// 原图片数组
				if (list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).indexOf("http://") > -1) {
							int size = list.get(i).lastIndexOf("/");
							String image = list.get(i).substring(size + 1,list.get(i).length()); 
							urlImage1 = urlImage1 + image + ",";
							// Decrementing i after the removal keeps the loop from skipping the
							// element that moves into slot i.
							list.remove(i);
							i--;
						}
					}
					// Removes the trailing comma left by the loop; when no server URLs were found,
					// urlImage1 stays empty.
					int size = urlImage1.lastIndexOf(",");
					if (size > -1) {
						urlImage1 = urlImage1.substring(0, size);
					}
				} 
				// Twelve fields joined by encrytionIv, in this order: user, listing id, category,
				// spec, unit, quantity, fixed "0", contact, phone, fixed "1", kept file names,
				// fixed "1". The server splits on the separator by position, so the order must not
				// change.
				String p = DESUtil
						.encrypt(userId
								+ encrytionIv // userId
								+ commodityInfoId
								+ encrytionIv // 产品id
								+ classify
								+ encrytionIv // 分类
								+ norms
								+ encrytionIv // 规格
								+ units
								+ encrytionIv // 单位
								+ num
								+ encrytionIv // 数量
								+ "0"
								+ encrytionIv // 交货期限
								+ person
								+ encrytionIv // 联系人
								+ phone
								+ encrytionIv // 联系电话
								+ "1"
								+ encrytionIv // 区域
								+ urlImage1 + encrytionIv // 原图片路径
								+ "1");

				params.put("p", p);
				// Title and description are sent in the clear as separate parameters, not inside
				// p.
				params.put("title", title);
				params.put("productDescription", description);
				// With new local files, a multipart upload carries them and the params. Without
				// any, only the form is submitted; in both cases the result comes back through the
				// listener methods below.
				if (list.size() != 0) {
					Image = list.toArray(new String[(list.size())]);
					uploadUtil.uploadFile(Image, fileKey, requestURL, params);
				} else {
					uploadUtil.toSubMitForm(requestURL, params);
				}

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(-3);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(-3);
			}
		}
	};
	

	/**
	 * Called by UploadUtil; forwards the result as code 2 (UPLOAD_FILE_DONE), which mHandler
	 * treats as a successful save.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onUploadFaild(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = -3;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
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
