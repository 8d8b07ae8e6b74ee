/*
 * Runs a buy-request form: it loads product categories and units into two spinners on a background
 * thread, lets the user pick up to three photos, checks the text fields and then sends everything
 * to the server from a second thread. Background work never touches views directly. It reports
 * back through mHandler, which dismisses the two wait dialogs, re-enables the confirm button and
 * shows the result. The upload helper calls the fragment back through the listener methods at the
 * end, and these turn each event into a handler message. On success the host activity is finished
 * and HSDSSupplyActivity is opened.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class HSDSFragmentBuy extends Fragment implements UploadUtil.OnUploadProcessListener{
	
	/**
	 * Root view is cached so that onCreateView builds the form only once; later calls return the
	 * same view.
	 */
	private View v;
	private TextView txtShow;
	private TextView btnDeal;
	private EditText et_title;
	private EditText et_norms;
	private EditText et_num;
	private EditText et_person;
	private EditText et_phone;
	private EditText et_description;
	private Context context;
	private GridView mGrvContent;
	/**
	 * This list is handed to the photo adapter, so it is always changed in place (clear/addAll)
	 * followed by notifyDataSetChanged, never replaced with a new list.
	 */
	private List<String> imageList = new ArrayList<String>();
	private List<String> selectImageList = new ArrayList<String>();
	private BrideVelPublishAdapter mAdapter;
	public static final int TO_SELECT_PHOTO = 3;
	private String picPath = null;
	private DataProvider dataProvider;
	private Dialog progressWait;
	private Dialog progressWait1;
	private Spinner s_classify;
	private Spinner s_units;
	private ArrayAdapter<String> classifyAdapter;
	private ArrayAdapter<String> unitsAdapter;
	/**
	 * Backing lists of the two spinner adapters; the loader thread fills them on the UI thread,
	 * each with a placeholder entry at index 0.
	 */
	private List<String> classifyList = new ArrayList<String>();
	private List<String> unitsList = new ArrayList<String>();
	private String title;
	private String norms;
	private String num;
	private String person;
	private String phone;
	private String description;
	private String classify;
	private String units;
	/**
	 * Always sent as "0" inside the encrypted payload.
	 */
	String commodityInfoId = "0";
	String imagepath = "";
	/**
	 * Snapshot of imageList taken when confirm is pressed; the save thread removes already-remote
	 * entries from it, so imageList itself is left alone.
	 */
	List<String> list = new ArrayList<String>();
	String userId;
	String [] Image;
	String [] img;
	private final int OPEN_SELECT_ALBUM = 7;
	private final int OPEN_PHOTO_BROWSER = 8;
	/** 查找文件成功的code请求 */
	protected static final int TO_UPLOAD_FILE = 1;
	/** 上传文件结果的code请求 */
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完成状态
	/** 上传初始化的code请求 */
	private static final int UPLOAD_INIT_PROCESS = 4;
	/** 上传中的code请求 */
	private static final int UPLOAD_IN_PROCESS = 5;
	/** 上传成功的code请求 */
	private static final int UPLOAD_SUCCESS_CODE = 6;
	/**
	 * Static, so the address chosen by the last created instance is shared by all instances.
	 */
	private static String requestURL = "";
	private static String ip;
	/**
	 * Inserted between every field of the payload before DES encryption in save.
	 */
	private static String encrytionIv = "eVx5ZIrk5LG9CCFDGJADFK2iergUDEU344D8";
	
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		// Inflation and wiring happen only on the first call; onDestroyView detaches the cached
		// view so it can be attached again.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_hsds_buy, null);
			
			et_title = (EditText)v.findViewById(R.id.buy_title);
			et_norms = (EditText)v.findViewById(R.id.buy_norms);
			et_num = (EditText)v.findViewById(R.id.buy_num);
			et_person = (EditText)v.findViewById(R.id.buy_person);
			et_phone = (EditText)v.findViewById(R.id.buy_phone);
			et_description = (EditText)v.findViewById(R.id.buy_description);
			s_classify = (Spinner)v.findViewById(R.id.buy_classify);	
			s_units = (Spinner)v.findViewById(R.id.buy_units);	
			// Stops the scrolling parent from taking touches while the description box is being
			// touched, so the box can scroll its own text.
			et_description.setOnTouchListener(new android.view.View.OnTouchListener() {  

				public boolean onTouch(View v, MotionEvent event) {  

					v.getParent().requestDisallowInterceptTouchEvent(true);  

					switch (event.getAction() & MotionEvent.ACTION_MASK) {  

					case MotionEvent.ACTION_UP:  

						// Hands touch interception back to the parent once the finger lifts.
						v.getParent().requestDisallowInterceptTouchEvent(false);  

						break;  

					}  

					// Returns false so the EditText still handles the event itself (cursor,
					// selection, scrolling).
					return false;  

				}  

			}); 
			
			
			ip=getActivity().getSharedPreferences("ip",android.content.Context.MODE_PRIVATE).getString("ip", "");
			// Falls back to "1" when no user id has been stored.
			userId = getActivity().getSharedPreferences("hsdsId",android.content.Context.MODE_PRIVATE).getString("userId", "1");
			initTitleBar();
			progressWait = new Dialog(getActivity(), R.style.progress_dialog);
			progressWait.setContentView(R.layout.dialog);
			progressWait.setCancelable(false);
			progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView msg = (TextView) progressWait.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("正在上传中，请稍后");
			
			progressWait1 = new Dialog(getActivity(), R.style.progress_dialog);
			progressWait1.setContentView(R.layout.dialog);
			progressWait1.setCancelable(false);
			progressWait1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView msg1 = (TextView) progressWait1.findViewById(R.id.id_tv_loadingmsg);
			msg1.setText("正在加载中，请稍后");
			// The loading dialog stays up until the loader thread reports what 0 or -1 to
			// mHandler.
			progressWait1.show();
			
			if(ip.equals("")){
				requestURL = Util.getNetConfigProperties().getProperty("url")+"/SaveCommodityInfo.aspx";
			}else{
				requestURL = "http://"+ip+"/ETKZHSC/Interface/SaveCommodityInfo.aspx";
			}
			
			mGrvContent = (GridView) v.findViewById(R.id.grv_content);
			mAdapter = new BrideVelPublishAdapter(getActivity(), imageList, mGrvContent);
			mGrvContent.setAdapter(mAdapter);
			mGrvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The slot at getMaxPosition()-1 opens the album picker; any other slot opens
					// the browser at that photo's index.
					if(position == mAdapter.getMaxPosition()-1){
							// Caps the form at three photos before the album picker is opened.
							if(imageList.size() >= 3){
								Toast.makeText(getActivity(), "最多只能上传3张图片！", Toast.LENGTH_LONG).show();
							}else{
								Intent intent = new Intent(getActivity(), BrideVelSelectAlbumActivity.class);
								intent.putExtra("BrideVelPhotoList", (Serializable) imageList);
								startActivityForResult(intent, OPEN_SELECT_ALBUM);
							}
							
					}else{
						Intent intent = new Intent(getActivity(), BrideVelPhotoBrowserActivity.class);
						intent.putExtra("BrideVelPhotoList", (Serializable) imageList);
						intent.putExtra("BrideVelPhotoPosition", Integer.valueOf(position));
						startActivityForResult(intent, OPEN_PHOTO_BROWSER);
					}
					
				}
			});
			
			// Started before the adapters below are created; the loader only touches them inside a
			// runnable posted to the main thread, and that runnable cannot run until this method
			// returns.
			new Thread(new PublicMoreListThread()).start();
			
			// 设置下拉框上的标签内容
			s_classify.setPrompt("请选择产品分类");		
			s_units.setPrompt("请选择单位");			
			//将分类和单位列表设为适配器的数据源
			classifyAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item,classifyList);
			classifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			unitsAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item,unitsList);
			unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			//设置下拉框的适配器
			s_classify.setAdapter(classifyAdapter);
			s_units.setAdapter(unitsAdapter);
			//设置下拉框的事件监听
			s_classify.setOnItemSelectedListener(classifylistener);	
			s_units.setOnItemSelectedListener(unitslistener);	
	        
	        btnDeal.setOnClickListener(new View.OnClickListener(){
	        	
				public void onClick(View v) {
					
					title = et_title.getText().toString().trim();
					norms = et_norms.getText().toString().trim();
					num = et_num.getText().toString().trim();
					person = et_person.getText().toString().trim();
					phone = et_phone.getText().toString().trim();	
					description = et_description.getText().toString().trim();
					// Copies the photo list so that later photo edits cannot change the list the
					// save thread is working on.
					list = new ArrayList<String>(imageList);
					
					// An empty quantity is sent as "0".
					if(num.equals("")){
						num = "0";
					}
					
					// units is still null if the units spinner never reported a selection; both
					// null and the placeholder are sent as "无".
					if(units == null || units.equals("--暂无--")){
						units = "无";
					}
					
					// Checks run in this order and only the first failure is shown; quantity,
					// specification and units are never required.
					if(title.equals("")){
						Toast.makeText(getActivity(), "标题不能为空！", Toast.LENGTH_LONG).show();
					}else if(person.equals("")){
						Toast.makeText(getActivity(), "联系人不能为空！", Toast.LENGTH_LONG).show();
					}else if(phone.equals("")){
						Toast.makeText(getActivity(), "联系电话不能为空！", Toast.LENGTH_LONG).show();
					}else if(description.equals("")){
						Toast.makeText(getActivity(), "产品描述不能为空！", Toast.LENGTH_LONG).show();
					}else if(classify.equals("--请选择--")){
						Toast.makeText(getActivity(), "请选择产品分类！", Toast.LENGTH_LONG).show();
					}else{
						
						// The button stays disabled until mHandler gets a success or failure
						// message, which blocks a second submit.
						new Thread(new save()).start();
						progressWait.show();
						btnDeal.setClickable(false);
					}
										
				}	

	        });
        
		}
		return v;
	} 
	
	private void initTitleBar() {
		Button btnBack = (Button) v.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		txtShow = (TextView) v.findViewById(R.id.txtShow);
		txtShow.setText("我要买");
		btnDeal = (TextView) v.findViewById(R.id.btnDeal);
		btnDeal.setText("确定");
	}
	
	 /**
	  * Removes the cached view from its old parent, because a view with a parent cannot be
	  * returned again by onCreateView.
	  */
	 @Override
	 public void onDestroyView() {
	  super.onDestroyView();
	  if (v != null) {
	   ViewGroup viewGroup = (ViewGroup) v.getParent();
	   viewGroup.removeView(v);
	  }
	 }
	 
	
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {

			// Request code 3 (TO_SELECT_PHOTO): the returned photo_path goes first, then the
			// "result" list, and together they replace the current photos.
			if(resultCode ==Activity.RESULT_OK && requestCode ==3){
				
				Bundle bundle   =  data.getExtras();
				picPath = data.getStringExtra("photo_path");
				selectImageList.clear();
				selectImageList.add(picPath);
				List<String> temp = bundle.getStringArrayList("result");
				imageList.clear();
				imageList.addAll(selectImageList);
				imageList.addAll(temp);
				mAdapter.notifyDataSetChanged();			
				
			}else if(resultCode ==Activity.RESULT_OK){
				
				Bundle bundle   =  data.getExtras();
				List<String> tempresult = new ArrayList<String>();
				tempresult.addAll(imageList);
				tempresult.addAll(bundle.getStringArrayList("result"));
				imageList.clear();
				imageList.addAll(tempresult);
				mAdapter.notifyDataSetChanged();
				
			}
			// For the photo browser, "result" then replaces the whole list, so the append just
			// above has no lasting effect: [a,b] with result [a] ends as [a].
			if(requestCode ==OPEN_PHOTO_BROWSER){
				if (resultCode ==Activity.RESULT_OK) {
					List<String> temp = data.getExtras().getStringArrayList("result");
					imageList.clear();
					imageList.addAll(temp);
					mAdapter.notifyDataSetChanged();
				}
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	 
	 private AdapterView.OnItemSelectedListener classifylistener=new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Spinner s=(Spinner)arg0;	
				// Stores the chosen text; the confirm handler compares it with the "--请选择--"
				// placeholder.
				classify = (String)s.getItemAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
				
		};
		
		private AdapterView.OnItemSelectedListener unitslistener=new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Spinner s=(Spinner)arg0;	
				units = (String)s.getItemAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
				
		};
		
		
		/**
		 * Loads categories and units off the UI thread; a failure in either call empties both
		 * lists and reports what = -1.
		 */
		public class PublicMoreListThread implements Runnable {

			@Override
			public void run() {
				
				final List<String> classifyTemp = new ArrayList<String>();
				final List<String> unitsTemp = new ArrayList<String>();
				int what = 0;
				try {
					
					dataProvider = new DataProvider(getActivity());
					classifyTemp.addAll(dataProvider.getHSDSclassify("1"));
				
					dataProvider = new DataProvider(getActivity());
					unitsTemp.addAll(dataProvider.getHSDSUnit("1"));
					
				} catch (Exception e) {
					classifyTemp.clear();
					unitsTemp.clear();
					what = -1;
					e.printStackTrace();
				}
				// The placeholders are added even after a failure, so the spinners always have at
				// least one entry.
				classifyTemp.add(0, "--请选择--");
				unitsTemp.add(0, "--暂无--");
				// The posted runnable and the message below go to the same handler in that order,
				// so the lists are filled before case 0 rebuilds the adapters.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						classifyList.addAll(classifyTemp);
						unitsList.addAll(unitsTemp);
						classifyAdapter.notifyDataSetChanged();
						unitsAdapter.notifyDataSetChanged();
					}
				});

				Message msg = new Message();
				msg.what = what;
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * Builds the request and hands it to UploadUtil; the result comes back through
		 * onUploadDone or onUploadFaild, and any exception thrown here is sent as -3.
		 */
		public class save implements Runnable {

			@Override
			public void run() {
				
				try {
					
					String fileKey = "pic";
					UploadUtil uploadUtil = UploadUtil.getInstance();
					uploadUtil.setOnUploadProcessListener(HSDSFragmentBuy.this);
					
					Map<String, String> params = new HashMap<String, String>();
					String urlImage1 = "";
				
					if(list.size()!=0){
						// 网络图片不再上传，只记录文件名并从待上传列表中移除
						for (int i=0;i<list.size();i++){
							if(list.get(i).indexOf("http://")>-1){
								int in1=list.get(i).lastIndexOf("/");
								String image =list.get(i).substring(in1+1,list.get(i).length());
								urlImage1 += image+",";
								
								list.remove(i);
				            	// Steps back after removing an element so the element that moved
				            	// into index i is still checked.
				            	i--;
							}
						}
						
						// Drops the trailing comma, so "x.jpg,y.jpg," becomes "x.jpg,y.jpg".
						int in2=urlImage1.lastIndexOf(",");
						
						if (in2>-1){
							urlImage1=urlImage1.substring(0, in2);
						}
												
					}
					
					imagepath = urlImage1;
					// Twelve fields, in a fixed order (user, commodity id, category,
					// specification, unit, quantity, "0", contact, phone, "1", remote image names,
					// "1"), are joined by the separator and encrypted into one "p" value; title
					// and description are sent as separate plain values.
					String p = DESUtil.encrypt(userId+encrytionIv+commodityInfoId+encrytionIv+classify+encrytionIv+norms+encrytionIv+units+encrytionIv+num
							+encrytionIv+"0"+encrytionIv+person+encrytionIv+phone+encrytionIv+"1"+encrytionIv+imagepath+encrytionIv+"1");
					
					params.put("p", p);
					params.put("title", title);
					params.put("productDescription", description);
					
					
					// Local files still in the list are uploaded under the field name "pic"
					// together with the form; with none left, only the form is submitted.
					if(list.size()!=0){							
						Image = list.toArray(new String[list.size()]);					
						uploadUtil.uploadFile(Image, fileKey, requestURL, params);				
								              							
					}else{						
						uploadUtil.toSubMitForm(requestURL, params);						
					}
					
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
					mHandler.sendEmptyMessage(-3);
				}catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-3);
				} 
			}
		}
		
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler(){

			@SuppressLint("NewApi")
			@Override
			public void handleMessage(android.os.Message msg) {
				
				// Upload and save results use progressWait, while load results (0 and -1) use
				// progressWait1; progress codes 4 and 5 fall into default and change nothing.
				switch (msg.what) {	
				
				case UPLOAD_FILE_DONE:						// 上传成功
					progressWait.dismiss();
					btnDeal.setClickable(true);
					Toast.makeText(getActivity(),"保存成功",Toast.LENGTH_LONG).show();
					Intent i = new Intent(getActivity(), HSDSSupplyActivity.class);
					startActivity(i);
					// Closes the host activity and opens HSDSSupplyActivity, with no transition
					// animation.
					getActivity().finish();
					getActivity().overridePendingTransition(0, 0);
					break;
				case -3:					// 上传失败
					progressWait.dismiss();
					btnDeal.setClickable(true);
					Toast.makeText(getActivity(),"上传失败，请稍后重试",Toast.LENGTH_LONG).show();	
					break;
				// No code in this class sends -2 or 3.
				case -2:
					progressWait.dismiss();
					btnDeal.setClickable(true);
					Toast.makeText(getActivity(),"网络连接超时，请稍后重试",Toast.LENGTH_LONG).show();					
					break;
				case 0:
					progressWait1.dismiss();
					// Builds new adapters over the same lists that were just filled and attaches
					// them to the spinners.
					classifyAdapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_spinner_item,classifyList);
					classifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
					unitsAdapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_spinner_item,unitsList);
					unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
					s_classify.setAdapter(classifyAdapter);
					s_units.setAdapter(unitsAdapter);
					break;
				case -1:
					progressWait1.dismiss();
					btnDeal.setClickable(true);
					Toast.makeText(getActivity(),"系统异常，请稍后重试",Toast.LENGTH_LONG).show();					
					break;
				case 3:
					progressWait.dismiss();
					btnDeal.setClickable(true);
					Toast.makeText(getActivity(),"填写信息不得为空，请确认填写信息",Toast.LENGTH_LONG).show();					
					break;
				default:
					break;
				}
			}
			
		};

		@Override
		public void onUploadDone(int responseCode, String message) {
			// Runs on the upload thread, so the result is moved to the main thread through
			// mHandler instead of touching views here.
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
			// These progress messages reach the default branch of mHandler, which ignores them.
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
