/*
 * Runs a form for putting an item up for sale. It inflates the view once, loads the category and
 * unit choices on a worker thread, and lets the user pick up to three images through an album
 * picker and a photo browser. On confirm it checks the fields and submits them on a second thread.
 * Both threads and the UploadUtil callbacks report back only through mHandler, which fills the
 * spinners, closes the two wait dialogs and turns the confirm button back on. Most fields are
 * joined by a fixed separator into one DES-encrypted string. Title and description go as plain
 * params, local images are uploaded as files, and images that are already remote are sent by file
 * name.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我要卖
 */
@SuppressLint("NewApi")
public class HSDSFragmentSell extends Fragment implements UploadUtil.OnUploadProcessListener{
	/**
	 * The grid shows imageList through mAdapter; the adapter gets the same list object, so
	 * changing imageList and calling notifyDataSetChanged redraws the grid.
	 */
	private GridView mGrvContent;
	private BrideVelPublishAdapter mAdapter;
    private List<String> imageList = new ArrayList<String>();
    /**
     * Cached root view; onCreateView only builds it when it is null, so a later call returns the
     * same view with the form contents kept.
     */
    View v;
	private TextView txtShow; 
	 private TextView btnDeal;
  private ArrayAdapter<String> classifyAdapter,unitsAdapter;
  private List<String> classifyList = new ArrayList<String>();
  private List<String> unitsList = new ArrayList<String>();
	private DataProvider dataProvider;
	private Spinner s_classify;
	private Spinner s_units;
	private EditText et_title;
	private EditText et_norms;
	private EditText et_num;
	private EditText et_person;
	private EditText et_phone;
	private EditText et_description;
	private EditText et_price;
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
	 * progressWait covers a submission and progressWait1 covers the first load of spinner data;
	 * both are modal because they are made non-cancelable.
	 */
	private Dialog progressWait,progressWait1;
    private static String ip;
    private static String requestURL = "";
    /**
     * Placed between every pair of fields in the encrypted payload; here it is used only as a
     * joining string.
     */
    private static String encrytionIv="eVx5ZIrk5LG9CCFDGJADFK2iergUDEU344D8";
    /**
     * Code 6 has a handler case that does nothing; codes 4 and 5 from the upload callbacks have no
     * case and are dropped.
     */
    private static final int UPLOAD_SUCCESS_CODE = 6;
    String userId;
protected static final int TO_UPLOAD_FILE = 1;
protected static final int UPLOAD_FILE_DONE = 2;
public static final int TO_SELECT_PHOTO =3;
private static final int UPLOAD_INIT_PROCESS = 4;
private static final int UPLOAD_IN_PROCESS = 5;
/**
 * Holds the local image paths left after remote ones are removed, passed as an array to
 * uploadFile.
 */
String []Image;
private String picPath = null;
/**
 * Sent as the second payload field; no shown code changes it from "0".
 */
String commodityInfoId = "0";
String imagepath="";
/**
 * Copy of imageList taken on confirm; the save thread removes remote entries from this copy, so
 * the grid's list is not touched.
 */
List<String> list = new ArrayList<String>();
private List<String> selectImageList = new ArrayList<String>();
public HSDSFragmentSell () {
	
}
private final int  OPEN_SELECT_ALBUM = 7;
	private final int  OPEN_PHOTO_BROWSER = 8;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
	// Everything below runs only on the first inflate; onDestroyView detaches v so it can be
	// returned again.
	if(v==null){
    v=inflater.inflate(R.layout.fragment_hsds_sell, null);
	 et_title = (EditText)v.findViewById(R.id.sell_title);
	 et_norms = (EditText)v.findViewById(R.id.sell_norms);
	 et_num = (EditText)v.findViewById(R.id.sell_num);
	 et_person = (EditText)v.findViewById(R.id.sell_person);
	 et_phone = (EditText)v.findViewById(R.id.sell_phone);
	 et_description = (EditText)v.findViewById(R.id.sell_description);
	 s_classify = (Spinner)v.findViewById(R.id.sell_classify);
	 s_units = (Spinner)v.findViewById(R.id.sell_units);
	 et_price = (EditText)v.findViewById(R.id.sell_price);
	 //防止滑动冲突
	 et_description.setOnTouchListener(new OnTouchListener() {
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
	   // 请求父控件不拦截事件
	   v.getParent().requestDisallowInterceptTouchEvent(true);
	   // ACTION_MASK strips the pointer-index bits, so an ACTION_UP is matched whichever pointer
	   // lifted, and the parent may intercept again.
	   switch (event.getAction() & MotionEvent.ACTION_MASK) {
	   case MotionEvent.ACTION_UP:
	    // 请求父控件拦截事件
	    v.getParent().requestDisallowInterceptTouchEvent(false);
	    break;
	   }
	   // 返回false，事件继续交给控件自身处理
	   return false;
	  }
	 });
	
    //标题
    initTitleBar();
    
    //ip
    ip = getActivity().getSharedPreferences("ip", Context.MODE_PRIVATE).getString("ip", "");
    
	//hsds的标识
    SharedPreferences settings = getActivity().getSharedPreferences("hsdsId",Context.MODE_PRIVATE);
    // Falls back to "1" when no user id has been stored.
    userId = settings.getString("userId","1");
    
	//上传等待窗口
	progressWait = new Dialog(getActivity(), R.style.progress_dialog);
	progressWait.setContentView(R.layout.dialog);
	progressWait.setCancelable(false);
	progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
	msg.setText("正在上传中，请稍后");
	
	//初始化
	progressWait1 = new Dialog(getActivity(), R.style.progress_dialog);
	progressWait1.setContentView(R.layout.dialog);
	progressWait1.setCancelable(false);
	progressWait1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	TextView msg1 = (TextView) progressWait1.findViewById(R.id.id_tv_loadingmsg);
	msg1.setText("正在加载中，请稍后");
	// Stays up until handler case 0, which the loader thread sends even after a load error.
	progressWait1.show();
	// With no stored ip the base URL comes from the network config properties; otherwise the URL
	// is built from the stored host.
	if(ip.equals("")){
		
		requestURL=Util.getNetConfigProperties().getProperty("url")+"/SaveCommodityInfo.aspx";
	}
	else{
		requestURL="http://"+ip+"/ETKZHSC/Interface/SaveCommodityInfo.aspx";
	}
	//图片
	  mGrvContent = (GridView) v.findViewById(R.id.grv_content);
      mAdapter = new BrideVelPublishAdapter(getActivity(), imageList, mGrvContent);
      mGrvContent.setAdapter(mAdapter);
      mGrvContent.setOnItemClickListener(new OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The last grid cell is the add button, so it opens the album instead of the
              // browser.
              if (position == mAdapter.getMaxPosition()-1) {
                  /**
                   * 点击加号跳转的页面
                   */
            	if(imageList.size()>=3){
                      Toast.makeText(getActivity(), "最多只能上传3张图片！", Toast.LENGTH_LONG).show();
            	}
            	else{
                  Intent intent = new Intent(getActivity(), BrideVelSelectAlbumActivity.class);
                  intent.putExtra("BrideVelPhotoList", (Serializable) imageList);
                  startActivityForResult(intent, OPEN_SELECT_ALBUM);
            	}
              } else {
                  /**
                   * 点击item跳转的页面
                   */
                  Intent intent = new Intent(getActivity(), BrideVelPhotoBrowserActivity.class);
                  intent.putExtra("BrideVelPhotoList", (Serializable) imageList);
                  // Tells the browser which image to show first.
                  intent.putExtra("BrideVelPhotoPosition", Integer.valueOf(position));
                  startActivityForResult(intent, OPEN_PHOTO_BROWSER);
              }
          }
      });
      
		//初始化
      new Thread(new PublicMoreListThread()).start();
	
		s_classify.setPrompt("请选择产品分类");
		s_units.setPrompt("请选择单位");
		
	   // The lists are still empty here; handler case 0 builds new adapters once the loader has
	   // filled them.
	   classifyAdapter = new ArrayAdapter<String>(getActivity(),
	            android.R.layout.simple_spinner_item, classifyList);
	   classifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	  
	   unitsAdapter = new ArrayAdapter<String>(getActivity(),
	      android.R.layout.simple_spinner_item, unitsList);
	   unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 
	   s_classify.setAdapter(classifyAdapter);
	   s_units.setAdapter(unitsAdapter);
	   
	   s_classify.setOnItemSelectedListener(classifylistener);
	   s_units.setOnItemSelectedListener(unitslistener);
	   
	   //点击确定
	   btnDeal.setOnClickListener(new View.OnClickListener() {        
           @Override        
           public void onClick(View v) {   
        	   title = et_title.getText().toString().trim();
        	   norms = et_norms.getText().toString().trim();
        	   num = et_num.getText().toString().trim();
        	   person = et_person.getText().toString().trim();
        	   phone = et_phone.getText().toString().trim();
        	   description = et_description.getText().toString().trim();
        	   price = et_price.getText().toString().trim();
        	   // Works on a copy because the save thread removes entries from list.
        	   list=new ArrayList<String>(imageList);
        	   // Empty quantity and price are sent as "0", and a missing or placeholder unit as
        	   // "无".
        	   if(num.equals("")){
        		   num="0";
        	   }
        	   if(price.equals("")){
        		   price="0";
        	   }
        	   if(units==null||units.equals("--暂无--")){
        		   units="无";
        	   }
        	   // The checks run in order and only the first failure shows a toast. The thread
        	   // starts only when all pass, and the button is disabled so a second tap cannot
        	   // start another save before the handler turns it back on.
        	   if(title.equals(""))
           	   {
           		   Toast.makeText(getActivity(), "标题不能为空！", Toast.LENGTH_LONG).show();
           	   }
        	   		   else if(person.equals(""))
           	   {
           		   Toast.makeText(getActivity(), "联系人不能为空！", Toast.LENGTH_LONG).show();
           	   }
        	   else if(phone.equals(""))
           	   {
           		   Toast.makeText(getActivity(), "联系电话不能为空！", Toast.LENGTH_LONG).show();
           	   }
        	   else if(description.equals(""))
           	   {
           		   Toast.makeText(getActivity(), "产品描述不能为空！", Toast.LENGTH_LONG).show();
           	   }
        	   else if(classify.equals("--请选择--"))
           	   {
           		   Toast.makeText(getActivity(), "请选择产品分类！", Toast.LENGTH_LONG).show();
           	   }
        	   else{
        		   new Thread(new save()).start();
	    	     	progressWait.show();
	    	     	btnDeal.setClickable(false);
        	   }
           }});
	}
	return v;
	}
/**
 * Stores the chosen category text in classify, which the confirm check and the payload read.
 */
OnItemSelectedListener classifylistener = new OnItemSelectedListener(){
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
    	Spinner spinner=(Spinner)arg0;
        classify = (String) spinner.getItemAtPosition(arg2);
	}
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    	}
};
/**
 * Stores the chosen unit text in units; confirm swaps the "--暂无--" placeholder for "无".
 */
OnItemSelectedListener unitslistener = new OnItemSelectedListener(){
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
    	Spinner spinner=(Spinner)arg0;
        units = (String) spinner.getItemAtPosition(arg2);
	}
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    	}
};
/**
 * Binds the back button, the header text and btnDeal from the cached view v.
 */
private void initTitleBar() {
	Button btnBack = (Button) v.findViewById(R.id.btnBack);
    btnBack.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
              getActivity().onBackPressed();
        }
    });
    txtShow = (TextView) v.findViewById(R.id.txtShow);
    txtShow.setText("我要卖");
    btnDeal = (TextView) v.findViewById(R.id.btnDeal);
    btnDeal.setText("确定");


}
@Override
public void onDestroyView() {
	super.onDestroyView();
	
	// Removes the cached view from its old parent so the next onCreateView can attach it to a new
	// container; a view that still has a parent cannot be added again.
	if(v!=null){
	ViewGroup parent = (ViewGroup)v.getParent();
	parent.removeView(v);
	}

}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A camera result replaces the images with the photo path followed by the returned list; photo
    // a.jpg plus result [b, c] gives [a.jpg, b, c].
    if (resultCode== getActivity().RESULT_OK&&requestCode==TO_SELECT_PHOTO) {
        //从拍照返回的
        Bundle bundle = data.getExtras();
        picPath = data.getStringExtra("photo_path");
        selectImageList.clear();
        selectImageList.add(picPath);
        List<String> list = bundle.getStringArrayList("result");
        imageList.clear();
        imageList.addAll(selectImageList);
        imageList.addAll(list);
        mAdapter.notifyDataSetChanged();
    } else if (resultCode== getActivity().RESULT_OK) {
        //从选择图片返回的,
        Bundle bundle = data.getExtras();
        List<String> list = new ArrayList<String>();
        list.addAll(imageList);
        list.addAll(bundle.getStringArrayList("result"));
        imageList.clear();
        imageList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
    // For the browser the appended list from above is then replaced, so the final images equal
    // exactly the list the browser returned.
    if (requestCode==OPEN_PHOTO_BROWSER) {
        if (resultCode== getActivity().RESULT_OK) {
            List<String> list = data.getExtras().getStringArrayList("result");
            imageList.clear();
            imageList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }
    super.onActivityResult(requestCode, resultCode, data);
}

//初始化线程
public class PublicMoreListThread implements Runnable
{
   public void run()
   {
    //耗时操作
    final List<String> newClassify = new ArrayList<String>();
    final List<String> newUnits = new ArrayList<String>();
    try {
   		dataProvider= new DataProvider(getActivity());
	   	newClassify.add("--请选择--");
	   	newClassify.addAll(dataProvider.getHSDSclassify("1"));
	   	
	   	dataProvider= new DataProvider(getActivity());
	   	newUnits.add("--暂无--");
	   	newUnits.addAll(dataProvider.getHSDSUnit("1"));
		
	} catch (Exception e) {
		Message msg = new Message();
		msg.what=-1;//系统异常
		mHandler.sendMessage(msg);
		e.printStackTrace();
	}
    // The lists are changed on the handler's thread. This post and the message 0 below go to the
    // same handler in order, so the lists are filled before case 0 rebuilds the adapters.
    mHandler.post(new Runnable() {
        public void run() {
            classifyList.addAll(newClassify);
            unitsList.addAll(newUnits);
        }
    });
    Message msg = new Message();
    msg.what = 0;//数据初始化完成，显示页面
	mHandler.sendMessage(msg);
   }
}
//提交线程
public class save implements Runnable
{

	/**
	 * Builds the request params and either uploads files or submits the form only; UploadUtil
	 * reports the outcome through the callbacks below.
	 */
	public void run()
	{
		//耗时操作
		try {
	    	    String fileKey = "pic";
             UploadUtil uploadUtil = UploadUtil.getInstance();;
             // Routes upload results to onUploadDone, onUploadFaild and the progress methods of
             // this fragment.
             uploadUtil.setOnUploadProcessListener(HSDSFragmentSell.this);  //设置监听器监听上传状态

             Map<String, String> params = new HashMap<String, String>();
	    	   //取出图片地址
	    	   String urlImage1="";
	    	   String urlImage;
	    	   
	    	   if(list.size()!=0){
	    	   for(int i=0;i<list.size();i++){
	    		   if(list.get(i).indexOf("http://")>-1){
	    			   int size= list.get(i).lastIndexOf("/");
	    			   urlImage= list.get(i).substring(size+1, list.get(i).length());
	    			   urlImage1=urlImage1+urlImage+",";
	    			   
	    			   list.remove(i);
	    			   i=i-1;
	    		   }
	    	   }
	    	   // Removes the trailing comma; with no remote images the string stays empty.
	    	   int size1=urlImage1.lastIndexOf(",");
	    	   if(size1>-1){
	    		   urlImage1 =urlImage1.substring(0, size1);
	    	   }
	    	   }
	    	   imagepath=urlImage1;
	    	   //加密
	    	   String p = DESUtil.encrypt(String.valueOf(userId)+encrytionIv+commodityInfoId+encrytionIv+classify+encrytionIv+norms+encrytionIv+units+encrytionIv+
	    			   num+encrytionIv+price+encrytionIv+person+encrytionIv+phone+encrytionIv+"2"+encrytionIv+imagepath+encrytionIv+"1");
	    	   
	    	   params.put("p", p);
	    	   params.put("title", title);
	    	   params.put("productDescription", description);
	    	   
	    	   // Local images left over are uploaded as files under the key "pic"; with none, only
	    	   // the form params are submitted.
	    	   if(list.size()!=0){
	    	   Image=list.toArray(new String[list.size()]);
	    	   //上传图片
	    	  
	    	   uploadUtil.uploadFile(Image, fileKey, requestURL, params);
	    	   }
	    	   else{
	    		   uploadUtil.toSubMitForm(requestURL, params);   
	    	   }
	    	   
			}catch(OutOfMemoryError e)
			{
				e.printStackTrace();
				mHandler.sendEmptyMessage(-1);
			}
			catch (Exception e) {
		
			e.printStackTrace();
			mHandler.sendEmptyMessage(-1);
			}
		
		
	}
	}
/**
 * Main dispatch for worker and upload results. Each error case closes the wait dialog and turns
 * the confirm button back on before showing its toast.
 */
@SuppressLint("HandlerLeak")
private Handler mHandler = new Handler() {

	 
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UPLOAD_SUCCESS_CODE:
			break;
		case -1:
			progressWait.dismiss();
	    	btnDeal.setClickable(true);
			Toast.makeText(getActivity(), "系统异常，请稍后重试",Toast.LENGTH_LONG).show();
			break;
		case -2:
			progressWait.dismiss();
	    	btnDeal.setClickable(true);
			Toast.makeText(getActivity(), "网络连接超时，请稍后重试",Toast.LENGTH_LONG).show();
			break;
		case -3:
			progressWait.dismiss();
	    	btnDeal.setClickable(true);
			Toast.makeText(getActivity(), "上传失败，请稍后重试",Toast.LENGTH_LONG).show();
			break;
		// On success it opens the supply list activity, finishes the host activity and turns off
		// the transition animation.
		case UPLOAD_FILE_DONE:
			progressWait.dismiss();
	    	btnDeal.setClickable(true);
			Toast.makeText(getActivity(), "保存成功",Toast.LENGTH_LONG).show();
			Intent i =new Intent(getActivity(),HSDSSupplyActivity.class);
			startActivity(i);
			getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
			break;
		// Builds new adapters over the filled lists and binds them to the spinners.
		case 0://初始化
			progressWait1.dismiss();
			  classifyAdapter = new ArrayAdapter<String>(getActivity(),
   		            android.R.layout.simple_spinner_item, classifyList);
   		   classifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   		  
   		   unitsAdapter = new ArrayAdapter<String>(getActivity(),
   		      android.R.layout.simple_spinner_item, unitsList);
   		   unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   		 
   		   s_classify.setAdapter(classifyAdapter);
   		   s_units.setAdapter(unitsAdapter);
			break;
		// Restores the button and tells the user that required fields are empty.
		case 3://值填写不完整
			progressWait.dismiss();
	    	btnDeal.setClickable(true);
			Toast.makeText(getActivity(), "填写信息不得为空，请确认填写信息",Toast.LENGTH_LONG).show();
			break;
		}
	};
	
	
};

/**
 * Sends a success message to the handler with the response code and message attached; case 2 reads
 * neither.
 */
@Override
public void onUploadDone(int responseCode, String message) {
	 Message msg = Message.obtain();
	 msg.what = UPLOAD_FILE_DONE;
     msg.arg1 = responseCode;
     msg.obj = message;
	 mHandler.sendMessage(msg);
}
/**
 * Any upload failure becomes message -3, shown as an upload-failed toast.
 */
@Override
public void onUploadFaild(int responseCode, String message) {
	Message msg=Message.obtain();
	msg.what=-3;
	msg.obj=message;
	mHandler.sendMessage(msg);
	
}
/**
 * Sends progress as code 5, for which the handler has no case.
 */
@Override
public void onUploadProcess(int uploadSize) {
	 Message msg = Message.obtain();
	 msg.what = UPLOAD_IN_PROCESS;
	 msg.arg1 = uploadSize;
	 mHandler.sendMessage(msg);
}
/**
 * Sends the total file size as code 4, which the handler also ignores.
 */
@Override
public void initUpload(int fileSize) {
	Message msg = Message.obtain();
	msg.what = UPLOAD_INIT_PROCESS;
	msg.arg1 = fileSize;
	mHandler.sendMessage(msg);
}

}
