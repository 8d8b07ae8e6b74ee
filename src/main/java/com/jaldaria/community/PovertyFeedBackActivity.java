/*
 * Lets a user write or edit a record with a title, a date, content, a result and up to three
 * photos, and send it to a server endpoint. onCreate reads the intent extras, picks the request
 * URL, fills the fields from an existing record if one is passed, and wires the photo grid, the
 * date picker and the commit button. Commit copies the photo list and runs UploadFeedBack on a new
 * thread, which packs the fields into one encrypted parameter and hands it, with any local files,
 * to UploadUtil. UploadUtil's callbacks post messages to handler, which closes the progress dialog
 * and either opens the list screen or re-enables commit.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bridevel.photo.selector.activity.BrideVelPhotoBrowserActivity;
import com.bridevel.photo.selector.activity.BrideVelSelectAlbumActivity;
import com.bridevel.photo.selector.adapter.BrideVelPublishAdapter;
import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.datepicker.NumericWheelAdapter;
import com.jaldaria.common.datepicker.OnWheelScrollListener;
import com.jaldaria.common.datepicker.WheelSmallView;
import com.jaldaria.common.datepicker.WheelView;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.share.DESUtil;
import com.jaldaria.common.share.Util;
import com.jaldaria.common.util.UploadUtil;
import com.jaldaria.common.util.UploadUtil.OnUploadProcessListener;
import com.jaldaria.community.entity.PovertyDetailInfo;
import com.jaldaria.community.entity.PovertyPersonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own upload listener, so UploadUtil reports progress, success and failure back
 * through the four callbacks below.
 */
@SuppressLint("NewApi")
public class PovertyFeedBackActivity extends BaseActivity implements
		OnClickListener, OnUploadProcessListener {
	EditText title;
	TextView time;
	EditText content;
	EditText result;
	private Gallery gallery;
	private GridView mGrvContent;
	private BrideVelPublishAdapter mAdapter;
	private ImageView imageView;
	DataProvider dataProvider;

	Button commit;
	Button add_photo;

	private String userId;
	private String ip;
	private String visitTitle;
	private String visitTime;
	private String visitContent;
	private String visitResult;
	private String isSearch;
	private String remarkInfo;
	/**
	 * Photos shown in the grid, mixing local file paths and http URLs of images already stored on
	 * the server. It is changed in place with clear and addAll rather than reassigned, and the
	 * adapter is notified after each change.
	 */
	private List<String> imageList = new ArrayList<String>();
	private List<String> selectImageList = new ArrayList<String>();
	private List<String> listResult = new ArrayList<String>();
	private static final String TAG = "uploadImage";
	public static final int TO_SELECT_PHOTO = 3;
	private final int OPEN_SELECT_ALBUM = 7;
	private final int OPEN_PHOTO_BROWSER = 8;
	private String picPath = null;
	private boolean isDebug=false;
	private LayoutInflater inflater = null;

	/**
	 * Static, so it holds whatever URL the most recent onCreate chose.
	 */
	private static String requestURL = "";
	/**
	 * Used as the separator between fields in the plaintext that is encrypted into the p
	 * parameter.
	 */
	private static String encrytionIv="eVx5ZIrk5LG9CCFDGJADFK2iergUDEU344D8";
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	private static final int UPLOAD_SUCCESS_CODE = 6;

	
	/**
	 * Stays "0" for a new record and takes the existing record's id when one is passed in as info,
	 * so the server gets the record id in the payload.
	 */
	String id="0";

	String[] img;
	String[] Image;
	PopupWindow menuWindow;
	/**
	 * Working copy of imageList for one upload; the upload code removes server URLs from it,
	 * leaving only local files to send.
	 */
	List<String> list = new ArrayList<String>();
	
	String principalId;
	private String isShow;
	private String isPrincipal;
	private String contentTitle;
	PovertyPersonInfo info1;
	PovertyDetailInfo info;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_poverty_write_record);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ip = super.readip("ip");
		userId = super.read("userId");
		
		// Every extra is read as Serializable and cast; a missing extra yields null, and
		// principalId is then concatenated into the payload as "null".
		principalId=(String) getIntent().getSerializableExtra("principalId");// 本家族户主ID
		isPrincipal=(String) getIntent().getSerializableExtra("isPrincipal");// 是否户主本身
		contentTitle=(String) getIntent().getSerializableExtra("contentTitle");
		info1= (PovertyPersonInfo) getIntent().getSerializableExtra("info");
		isShow=(String) getIntent().getSerializableExtra("isShow");// 是否第一次显示
		// Not cancelable, so it stays up during the upload until handler dismisses it on success
		// or failure.
		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在上传中，请稍后");
		
		title = (EditText) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		content = (EditText) findViewById(R.id.content);
		result = (EditText) findViewById(R.id.result);
		commit = (Button) findViewById(R.id.commit);
		add_photo = (Button) findViewById(R.id.add_photo);
		mGrvContent = (GridView) findViewById(R.id.grv_content);
		mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
		mGrvContent.setAdapter(mAdapter);
		mGrvContent.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell at getMaxPosition() - 1 opens the album picker, but only while fewer
				// than three photos are held; any other cell opens the browser at that photo, and
				// both results come back in onActivityResult.
				if (position == mAdapter.getMaxPosition() - 1) {
					if(imageList.size()>=3){
						Toast.makeText(PovertyFeedBackActivity.this, "最多只能上传3张图片！", Toast.LENGTH_LONG).show();
						return;
					}
					Intent intent = new Intent(PovertyFeedBackActivity.this, BrideVelSelectAlbumActivity.class);
					intent.putExtra("BrideVelPhotoList", (Serializable) imageList);
					startActivityForResult(intent, OPEN_SELECT_ALBUM);
				} else {
					Intent intent = new Intent(PovertyFeedBackActivity.this, BrideVelPhotoBrowserActivity.class);
					intent.putExtra("BrideVelPhotoList",(Serializable) imageList);
					intent.putExtra("BrideVelPhotoPosition", Integer.valueOf(position));
					startActivityForResult(intent, OPEN_PHOTO_BROWSER);
				}
			}
		});
		
		
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		
		txtShow.setText("扶贫日志");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		// With no saved ip the base URL comes from the config's url property; otherwise it is
		// built from the ip and the projectname property, adding an Interface path segment.
		if (ip.equals("")) {
			requestURL = Util.getNetConfigProperties().getProperty("url")
					+ "/SaveHelpPoorFeedBackInfo.aspx";
		} else {
			String projectname = Util.getNetConfigProperties().getProperty(
					"projectname");
			requestURL = "http://" + ip + "/" + projectname
					+ "/Interface/SaveHelpPoorFeedBackInfo.aspx";
		}
		if (info1 != null) {
			title.setText(info1.getTitle());
			time.setText(info1.getTime1());
			content.setText(info1.getContent());
			result.setText(info1.getResult());
			id = info1.getId();
			// Attachments are a comma-separated string, skipped when it equals the marker compared
			// here.
			if(!info1.getAttachment().equals("无")){
				img = info1.getAttachment().split(",");	
				final String[] image = new String[img.length];
				String image1;
				if (!ip.equals("")) {
					for (int i = 0; i < img.length; i++) {
						String string = img[i].substring(7, img[i].length());
						int size = string.indexOf("/");
						String substr = string.substring(size, string.length());
						image1 = "http://" + ip + substr;
						image[i] = image1;
					}
					for(int i=0;i<image.length;i++){
						imageList.add(image[i]);
					}
					// A new adapter is built over the now filled imageList and set on the grid,
					// replacing the one made earlier.
					mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
					mGrvContent = (GridView) findViewById(R.id.grv_content);
					mGrvContent.setAdapter(mAdapter);
				} else {
					// With no saved ip the stored attachment strings are shown unchanged.
					for(int i=0;i<img.length;i++){
						imageList.add(img[i]);
					}
					mAdapter = new BrideVelPublishAdapter(this, imageList, mGrvContent);
					mGrvContent = (GridView) findViewById(R.id.grv_content);
					mGrvContent.setAdapter(mAdapter);
				}
			}
		}
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				visitTitle = title.getText().toString().trim();
				visitTime = time.getText().toString().trim();
				visitContent = content.getText().toString().trim();
				visitResult = result.getText().toString().trim();
				
				//三个输入框都不能为空进行数据验证若为空不进行提交修改
				if (visitTitle.equals("")) {
					Toast.makeText(PovertyFeedBackActivity.this, "标题不能为空，请填写后上传！", Toast.LENGTH_LONG)
							.show();
				} else if (visitTime.equals("")) {
					Toast.makeText(PovertyFeedBackActivity.this, "到付扶持时间不能为空，请选择后上传！",
							Toast.LENGTH_LONG).show();
				} else if (visitContent.equals("")) {
					Toast.makeText(PovertyFeedBackActivity.this,
							"扶持内容不能为空，请填写后上传！", Toast.LENGTH_LONG).show();
				} else {
					// Reached only when title, time and content are non-empty, checked in that
					// order; result may be empty.
					progressWait.show();
					// Commit stays disabled until a failure message re-enables it, so a second tap
					// cannot start a parallel upload.
					commit.setClickable(false);
					// A copy is taken because the upload thread removes entries from list;
					// imageList and the grid keep every photo.
					list=new ArrayList<String>(imageList);
					//上传文件
					new Thread(new UploadFeedBack()).start();
				}
			}
		});
		add_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same three-photo limit as the grid; the picker's reply is handled under
				// TO_SELECT_PHOTO.
				if (imageList.size() < 3) {
					Intent intent = new Intent(PovertyFeedBackActivity.this,SelectPicActivity.class);
					intent.putExtra("BrideVelPhotoList", (Serializable) imageList);
					startActivityForResult(intent, TO_SELECT_PHOTO);
				} else {
					Toast.makeText(PovertyFeedBackActivity.this, "最多只能上传3张图片！", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		time.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Each tap builds a fresh picker view set to today's date and shows it in a new
				// popup.
				showPopwindow(getDataPick());
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showPopwindow(View view) {

		// Focusable with a background drawable set, so outside touches and back dismiss it.
		menuWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);// 设置PopupWindow可获得焦点
		menuWindow.setBackgroundDrawable(new BitmapDrawable());// 设置PopupWindow的背景
		// Dims the activity while the popup is open; the dismiss listener restores full opacity.
		backgroundAlpha(0.7f);
		menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		menuWindow.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
		menuWindow.setOutsideTouchable(true);

		menuWindow.setOnDismissListener(new OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				// Cleared so a stale popup is not reused; getDataPick's buttons dismiss through
				// this field while it is still set.
				menuWindow = null;
				backgroundAlpha(1f);
			}
		});

	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha, from 0.0 (transparent) to 1.0 (opaque).
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera or picker reply replaces the list: photo_path first, then the entries of
		// result. Example: photo_path "/a.jpg" and result ["/b.jpg"] give ["/a.jpg", "/b.jpg"].
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {

			Bundle bundle = data.getExtras();
			picPath = data.getStringExtra("photo_path");
			selectImageList.clear();
			selectImageList.add(picPath);
			List<String> list = bundle.getStringArrayList("result");

			imageList.clear();
			imageList.addAll(selectImageList);
			imageList.addAll(list);
			mAdapter.notifyDataSetChanged();
			Log.i(TAG, "最终选择的图片=" + picPath);

		} else if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			List<String> list = new ArrayList<String>();
			list.addAll(imageList);
			list.addAll(bundle.getStringArrayList("result"));
			
			imageList.clear();
			imageList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		// For the browser the append above runs first, then this block replaces the list with the
		// browser's result, so only the browser's list remains.
		if (requestCode == OPEN_PHOTO_BROWSER && resultCode == RESULT_OK) {
			// 从c_photo_browser返回
			List<String> list = data.getExtras().getStringArrayList("result");
			imageList.clear();
			imageList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Ignores its argument and always returns an empty string.
	 */
	public String getStr(String[] args) {
		return "";
	}

	/**
	 * Builds the same request as UploadFeedBack.run but on the calling thread, without the catch
	 * blocks.
	 */
	private void toUploadFile() {
		String fileKey = "pic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		Map<String, String> params = new HashMap<String, String>();
		String urlImage1 = "";
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).indexOf("http://") > -1) {
					int size = list.get(i).lastIndexOf("/");
					String image = list.get(i).substring(size + 1,
							list.get(i).length());
					urlImage1 += image + ",";
					list.remove(i);
					i -= 1;
				}
			}
			// Cuts the trailing comma, so "x.jpg," becomes "x.jpg"; with no server photos
			// urlImage1 stays empty.
			int size = urlImage1.lastIndexOf(",");
			if (size > -1) {
				urlImage1 = urlImage1.substring(0, size);
			}
		}
		// Field order in the plaintext: user, principal, title, content, result, time, record id,
		// kept server file names, each joined by the separator.
		String p = DESUtil.encrypt(userId + encrytionIv +principalId + encrytionIv
				+ visitTitle + encrytionIv +visitContent + encrytionIv
				+ visitResult + encrytionIv +visitTime + encrytionIv
				+ id  + encrytionIv +urlImage1);
		params.put("p", p);
		// Local files left in list go as a file upload under the key "pic"; with none left, only
		// the form parameters are submitted.
		if (list.size() != 0) {
			Image = list.toArray(new String[list.size()]);
			uploadUtil.uploadFile(Image, fileKey, requestURL, params);
		} else {
			uploadUtil.toSubMitForm(requestURL, params);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	public void initGallery(Gallery g, String[] paths) {
		// Replaces imageList with a new list built from paths, so the grid adapter and later
		// uploads then work on a different list object.
		imageList = getInSDPhoto(paths);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		MarginLayoutParams mlp = (MarginLayoutParams) g.getLayoutParams();
		// Left margin is -(half the screen width - 50dp in pixels). Example: width 1080 at density
		// 3 gives -(540 - 150) = -390.
		mlp.setMargins(
				-(metrics.widthPixels / 2 + (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, -50, metrics)),
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		g.setAdapter(new ImageAdapter(this, getInSDPhoto(paths)));
	}

	/**
	 * 获取imageList
	 */
	private List<String> getInSDPhoto(String[] paths) {
		// Copies the array in order; a null array throws.
		List<String> it = new ArrayList<String>();
		for (int i = 0; i < paths.length; i++) {
			it.add(paths[i]);
		}
		return it;
	}

	/**
	 * Compares the text after the last dot, lowercased, with five image extensions. Example:
	 * "A.JPG" gives "jpg" and returns true; a name with no dot is compared as a whole and returns
	 * false.
	 */
	private boolean getAllImage(String fName) {
		boolean re = false;

		// 取得扩展名
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		// 按扩展名判断是否为图片
		if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			re = true;
		}
		return re;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	public View makeView() {
		ImageView i = new ImageView(this);
		return i;
	}

	/**
	 * Gallery adapter that decodes each path with Util.getimage.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		private List<String> lis;

		public ImageAdapter(Context context, List<String> list) {
			mContext = context;
			lis = list;

			// Stores the first attribute of the Gallery styleable (0 if absent) and recycles the
			// array as TypedArray requires.
			TypedArray typedArray = obtainStyledAttributes(R.styleable.Gallery);
			mGalleryItemBackground = typedArray.getResourceId(0, 0);
			typedArray.recycle();
		}

		public int getCount() {
			return lis.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new ImageView is created on every call, ignoring convertView, so each bitmap is
		 * decoded again when an item is shown; items are fixed at 160 by 160 pixels.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			Bitmap bm = Util.getimage(lis.get(position).toString());
			i.setImageBitmap(bm);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setLayoutParams(new Gallery.LayoutParams(160, 160));
			return i;
		}
	}
	private Dialog progressWait = null;

	public class UploadFeedBack implements Runnable {

		/**
		 * Runs on the thread started by commit; it reads the visit fields and list that commit set
		 * just before starting it.
		 */
		public void run() {
			try {
				String fileKey = "pic";
				UploadUtil uploadUtil = UploadUtil.getInstance();
				uploadUtil.setOnUploadProcessListener(PovertyFeedBackActivity.this); // 设置监听器监听上传状态
				Map<String, String> params = new HashMap<String, String>();
				String urlImage1 = "";
				if (list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).indexOf("http://") > -1) {
							int size = list.get(i).lastIndexOf("/");
							String image = list.get(i).substring(size + 1,
									list.get(i).length());
							urlImage1 += image + ",";
							list.remove(i);
							i -= 1;
						}
					}
					int size = urlImage1.lastIndexOf(",");
					if (size > -1) {
						urlImage1 = urlImage1.substring(0, size);
					}
				}
				String p = DESUtil.encrypt(userId + encrytionIv +principalId + encrytionIv
						+ visitTitle + encrytionIv +visitContent + encrytionIv
						+ visitResult + encrytionIv +visitTime + encrytionIv
						+ id  + encrytionIv +urlImage1);
				params.put("p", p);
				if (list.size() != 0) {
					Image = list.toArray(new String[list.size()]);
					uploadUtil.uploadFile(Image, fileKey,
							requestURL, params);
				} else {
					uploadUtil.toSubMitForm(requestURL,
							params);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-3);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-3);
			}
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadFaild(int responseCode, String message) {
		// Failures reuse -3, the same message the upload thread sends when it throws.
		Message msg = Message.obtain();
		msg.what = -3;
		msg.obj = message;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Created as a field while the activity is built, so it runs its messages on the main thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Success: closes the dialog, opens the list screen with the principal id and the
			// other extras passed through, and finishes this screen.
			case 2:
				progressWait.dismiss();
				Toast.makeText(PovertyFeedBackActivity.this,
						"\u53CD\u9988\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(PovertyFeedBackActivity.this, PovertyFeedBackListActivity.class);
				bundle.putSerializable("vid", principalId);
				bundle.putSerializable("info", info);
				bundle.putSerializable("isShow", isShow);
				bundle.putSerializable("isPrincipal", isPrincipal);
				bundle.putSerializable("contentTitle", contentTitle);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
				break;
			case -1:
				Toast.makeText(PovertyFeedBackActivity.this, "内容获取异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(PovertyFeedBackActivity.this, "网络异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			// Failure: closes the dialog and makes commit tappable again so the user can retry.
			case -3:
				progressWait.dismiss();
				commit.setClickable(true);
				Toast.makeText(PovertyFeedBackActivity.this, "上传失败，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			}

			super.handleMessage(msg);
		}

	};
	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}
	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}
	
	/**
	 * 设定日期控件
	 */
	private WheelSmallView year;
	private WheelSmallView month;
	private WheelSmallView day;
	private WheelSmallView hour;
	private WheelSmallView mins;

	private WheelView dateYear;
	private WheelView dateMonth;
	private WheelView dateDay;

	/**
	 * Keeps the day wheel in step with the selected year and month.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Wheel index 0 is 1950 and month index 0 is January.
			int n_year = dateYear.getCurrentItem() + 1950;// 年
			int n_month = dateMonth.getCurrentItem() + 1;// 月
			initDateDay(n_year, n_month);
			int n_days = getDay(n_year, n_month);
			// Clamps the day when the new month is shorter. Example: day 31 (index 30) with
			// February 2023 selected gives 28 days, so the day moves to index 27.
			if (dateDay.getCurrentItem() >= n_days) {
				dateDay.setCurrentItem(n_days - 1);
			}
		}
		@Override
		public void onScrollingFinished(WheelSmallView wheel) {

		}
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		@Override
		public void onScrollingStarted(WheelSmallView wheel) {
			// Works on the small wheels year, month and day, not the date wheels.
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
		}
	};
	private View getDataPick() {
		// Builds the picker starting at today's date.
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);
		View view = inflater.inflate(R.layout.datapick, null);
		dateYear = (WheelView) view.findViewById(R.id.year);
		// Years run from 1950 to the current year and cycle.
		dateYear.setAdapter(new NumericWheelAdapter(1950, curYear));
		dateYear.setLabel("年");

		dateYear.setCyclic(true);// 可循环滚动
		dateYear.addScrollingListener(scrollListener);

		dateMonth = (WheelView) view.findViewById(R.id.month);
		dateMonth.setAdapter(new NumericWheelAdapter(1, 12));
		dateMonth.setLabel("月");
		dateMonth.setCyclic(true);
		dateMonth.addScrollingListener(scrollListener);

		dateDay = (WheelView) view.findViewById(R.id.day);
		// The day adapter is set before setCurrentItem below, so the day index falls within the
		// current month.
		initDateDay(curYear, curMonth);
		dateDay.setLabel("日");
		dateDay.setCyclic(true);

		// Indices are offsets from the first value. Example: 2024-03-05 gives year 74, month 2,
		// day 4.
		dateYear.setCurrentItem(curYear - 1950);
		dateMonth.setCurrentItem(curMonth - 1);
		dateDay.setCurrentItem(curDate - 1);

		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				// Writes the date without zero padding, e.g. "2024-3-5", although the day wheel
				// shows two digits.
				sb.append((dateYear.getCurrentItem() + 1950)).append("-")
						.append((dateMonth.getCurrentItem() + 1)).append("-")
						.append((dateDay.getCurrentItem() + 1));
				time.setText(sb.toString());
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	/**
	 * Returns 31, 30, or 28 or 29 for February; February has 29 whenever the year divides by 4.
	 * Example: (2023, 2) gives 28 and (2024, 4) gives 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initDay(int year, int month) {
		// Rebuilds the small day wheel with days 1 to getDay, shown with two digits.
		day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
	}

	private void initDateDay(int year, int month) {
		// Rebuilds the date picker's day wheel from 1 to the month's length, shown with two
		// digits.
		dateDay.setAdapter(new NumericWheelAdapter(1, getDay(year, month),
				"%02d"));
	}

	@Override
	public void onBackPressed() {
		// Finishes with the same slide animation used on success, without returning any result.
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no repeat finishes the screen; the return value is true only for the first
		// menu key press, consuming it, and false for every other key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

		}
		return keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0;

	}

}
