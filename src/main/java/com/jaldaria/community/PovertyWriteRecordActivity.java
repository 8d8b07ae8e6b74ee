/*
 * Collects a visit record (title, time, content, result) from four text fields and lets the user
 * attach photos picked through SelectPicActivity. It then submits everything to the configured
 * server. The commit button validates the fields, disables itself and calls toUploadFile, which
 * encrypts one joined string and hands it to the UploadUtil singleton. UploadUtil sends the photo
 * files when any were chosen, or only the form otherwise. UploadUtil reports back through the
 * listener callbacks, which wrap each result in a Message for handler, so the UI reaction runs on
 * the thread that created the activity. Chosen paths accumulate in imageList, and the list array
 * copies them; list being non-null decides whether files are sent.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.activity.BaseActivity;
import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.DESUtil;
import com.jaldaria.common.share.Util;
import com.jaldaria.common.util.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PovertyWriteRecordActivity extends BaseActivity implements
		View.OnClickListener, UploadUtil.OnUploadProcessListener{

	private static final String TAG = "uploadImage";
	DataProvider dataProvider;
	private ProgressDialog progressDialog;
	String principalId;
	///////////////新增记录表使用////////////////
	private String visitTitle;//走访记录标题
	private String visitTime;//走访时间
	private String visitContent;//走访内容
	private String visitResult;//走访结果
	private String remarkInfo;
	/**
	 * In the shown code this value only serves as the separator between fields before encryption,
	 * so the receiving side must split on the same string.
	 */
	private static String encrytionIv = "eVx5ZIrk5LG9EEDSGJFUFK2iergUDEU564D8";//字段分隔符
    Button add_img,commit;
    private ImageView imageView;
    private Gallery gallery;
    EditText title,time,content,result;//控件
    /**
     * Photo paths in pick order; list below is rebuilt from it after each pick and stays null
     * until the first successful pick.
     */
    private List<String> imageList = new ArrayList<String>();//所有照片路径
    private List<String> listResult = new ArrayList<String>();
    private String[] list;//图片路径数组
    /**
     * Message codes for handler; the literal codes -1, -2 and -3 are used alongside these for
     * error cases.
     */
    protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	private static final int UPLOAD_SUCCESS_CODE = 6;
	/**
	 * Filled in onCreate from the "url" entry of the network config plus the save page path.
	 */
	private static String requestURL = "";
	public static final int TO_SELECT_PHOTO = 3;
	private String picPath = null;

	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws; setFeatureInt
		// then installs the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_poverty_write_record);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
	    title=(EditText) findViewById(R.id.title);
	    time=(EditText)findViewById(R.id.time);
	    content=(EditText)findViewById(R.id.content);
	    result=(EditText)findViewById(R.id.result);
	    commit=(Button)findViewById(R.id.commit);
	    add_img=(Button)findViewById(R.id.add_photo);
	    // The gallery is created in code and appended to the add-photo button's parent. That
	    // parent must generate margin-capable layout params, because initGallery casts them to
	    // MarginLayoutParams.
	    gallery=new Gallery(this);
	    ((ViewGroup) add_img.getParent()).addView(gallery);
	    // If the extra is missing this is null, and string concatenation in toUploadFile then
	    // sends the text "null" in its place.
	    principalId=(String) getIntent().getSerializableExtra("principalId");
	    requestURL = Util.getNetConfigProperties().getProperty("url")+"/SaveHelpPoorFeedBackInfo.aspx";//提交地址
	    commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Values are trimmed, so whitespace-only input counts as empty; the result field
				// is not validated and may be sent empty.
				visitTitle =title.getText().toString().trim();
				visitTime =time.getText().toString().trim();
				visitContent =content.getText().toString().trim();
				visitResult =result.getText().toString().trim();
				//数据验证
               if(visitTitle.equals("")){
            	   Toast.makeText(PovertyWriteRecordActivity.this, "标题不能为空，请填写后上传！", Toast.LENGTH_LONG).show();
               }else if(visitTime.equals("")){
            	   Toast.makeText(PovertyWriteRecordActivity.this, "到付扶持时间不能为空，请选择后上传！", Toast.LENGTH_LONG).show();
               }else if(visitContent.equals("")){
            	   Toast.makeText(PovertyWriteRecordActivity.this, "扶持内容不能为空，请填写后上传！", Toast.LENGTH_LONG).show();
               }else{
            	   // Blocks repeated submissions while the upload runs; only the -3 failure case
            	   // makes it clickable again, and success finishes the activity.
            	   commit.setClickable(false);
            	   toUploadFile();//上传
               }
			}
		});
        //上传图片
		add_img.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PovertyWriteRecordActivity.this, SelectPicActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);//一个请求码，用来调用时识别来源
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Cancelled or failed picks are ignored, leaving imageList and list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_SELECT_PHOTO:
				picPath = data.getStringExtra("photo_path");
				Log.i("uploadImage", "最终选择的图片=" + picPath);
				imageList.add(picPath);
				// The array always mirrors the whole imageList, so after two picks it holds both
				// paths and the gallery shows both.
				list = imageList.toArray(new String[imageList.size()]);
				initGallery(gallery, list);
				Bitmap bm = Util.getimage(picPath);
				bm.recycle();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Receives the messages posted by the upload callbacks and performs the resulting UI changes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(PovertyWriteRecordActivity.this, "内容获取异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(PovertyWriteRecordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case -3:
				// Null check because the dialog may not exist when the message arrives.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				commit.setClickable(true);
				Toast.makeText(PovertyWriteRecordActivity.this,"上传失败，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			case UPLOAD_FILE_DONE:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(PovertyWriteRecordActivity.this, "验收成功", Toast.LENGTH_LONG).show();
				// On success the activity opens MainActivity and then finishes itself;
				// overridePendingTransition after finish applies the slide-out animation to this
				// exit.
				Intent intent = new Intent();
				intent.setClass(PovertyWriteRecordActivity.this,
						MainActivity.class);
				startActivity(intent);//调用startActivity()方法启动一个新的Activity
				finish();//关闭本页面
				PovertyWriteRecordActivity.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);// 跳转放入动画
				break;
			}
			super.handleMessage(msg);
		}

	};
	@Override
	public void onUploadDone(int responseCode, String message) {
		// onUploadDone and the other callbacks only post a Message, so they behave the same
		// whichever thread UploadUtil calls them from.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}
	@Override
	public void onUploadFaild(int responseCode, String message) {
		Message msg = Message.obtain();
		// The server message in obj is not displayed; the -3 case shows a fixed toast instead.
		msg.what = -3;
		msg.obj = message;
		handler.sendMessage(msg);
	}
	/**
	 * 上传主程序
	 */
	private void toUploadFile() {
		String fileKey = "pic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();
		// Order is the logged-in user's id, principalId, title, content, result, time, with
		// encrytionIv between each. The encrypted string goes out as parameter "p".
		String userId = getSharedPreferences("myxml", MODE_PRIVATE).getString("userId", "none");
		String encrypName = DESUtil.encrypt(userId + encrytionIv +principalId + encrytionIv
				+ visitTitle + encrytionIv + visitContent+ encrytionIv+visitResult+encrytionIv+visitTime);
		params.put("p", encrypName);
		// 有图片时上传文件，否则只提交表单
		if (list != null) {
			uploadUtil.uploadFile(list, fileKey, requestURL, params);
		} else {
			uploadUtil.toSubMitForm(requestURL, params);
		}
	}
	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		
	}   
    /**
     *  初始化可滑动图片视图
     */
	public void initGallery(Gallery gallery,String[] files){
		imageList = getInSDPhoto(files);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: at a width of 1080 px and density 3, utils is 540 and -50dp is -150 px. The
		// left margin is therefore -(540 - 150) = -390 px, shifting the gallery left by half the
		// screen less 50dp.
		int utils = dm.widthPixels / 2;// 求屏幕的一半
		ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		mParams.setMargins(-( utils + (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -50,
						dm)) ,
				mParams.topMargin, mParams.rightMargin, mParams.bottomMargin);
		// A new adapter built from the full path array replaces the old one on every pick.
		gallery.setAdapter(new ImageAdapter(this, getInSDPhoto(files)));
	}
	/**
     * 将图片路径数组转换为列表
     * 
     * @return 图片路径列表
     */
	private List<String> getInSDPhoto(String[] files) {
		List<String> photoList = new ArrayList<String>();
		for (int i = 0; i < files.length; i++) {
			photoList.add(files[i]);
		}
		return photoList;
	}
    /**
	* 判断是否为图片文件
	* 
	* @param fName
	*            文件名
	* @return true 是 false 不是
	*/
	private boolean getAllImage(String fName) {
		boolean flag = true;
		// Takes the text after the last dot in lower case, so "IMG.JPG" yields "jpg" and passes. A
		// name without a dot compares the whole name and fails.
		String extend = fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase();
		if (!(extend.equals("jpg") || extend.equals("gif")
				|| extend.equals("png") || extend.equals("jpeg")
				|| extend.equals("bmp"))) {
			flag = false;
		}
		return flag;
	}
	//自定义图片适配器
	  public class ImageAdapter extends BaseAdapter{
			private Context mContext;
			private List<String> lis;
			int mGalleryItemBackground;
            
			public ImageAdapter(Context context,List<String> li) {
				mContext=context;
				lis=li;
				// The TypedArray must be recycled after reading; index 0 of the Gallery styleable
				// gives the item background resource id, or 0 if it is not set.
				TypedArray a=obtainStyledAttributes(R.styleable.Gallery);//用TypedArray数组保存资源
	             mGalleryItemBackground= a.getResourceId(0, 0);
	             
	             a.recycle();                         
			}

			@Override
			public int getCount() {				
				return lis.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the path.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call decodes the file at that position and builds a new 160×160 px view
				// stretched to fit; convertView is not reused.
				ImageView imageView = new ImageView(mContext);
				Bitmap bm = Util.getimage(lis.get(position).toString());
				imageView.setImageBitmap(bm);//设置图片
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸图片填满视图
				imageView.setLayoutParams(new Gallery.LayoutParams(160, 160));
				return imageView;
			}
		 }
	  public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

	    }

	  public void onNothingSelected(AdapterView<?> parent) {
	    }

	  /**
	   * Returns a plain ImageView with default settings.
	   */
	  public View makeView() {
	    ImageView i = new ImageView(this);

	        return i;

	   }
}
