/*
 * Shows one sell listing to its publisher and lets them share it or take it off sale. The listing
 * is fetched on a worker thread through DataProvider by userId and vid. Worker runnables never
 * touch views; they post codes to mHandler, which runs on the main thread and fills the fields and
 * photo grid (0), opens the share sheet (1), confirms sold-out (2), or reports failures (-1, -2,
 * -3). The detail lives in list and is read as list.get(0) everywhere, so the call, edit, share
 * and sold-out paths rely on the load having finished. Taking the listing off sale resubmits the
 * whole record to SaveCommodityInfo.aspx through UploadUtil, whose callbacks this class receives
 * as the upload listener.
 */
package com.jaldaria.community;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bridevel.photo.selector.adapter.BrideVelSeeAdapter;
import com.bridevel.photo.selector.adapter.ImagePagerActivity;
import com.bridevel.photo.selector.adapter.NoScrollGridAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.common.share.DESUtil;
import com.jaldaria.common.share.Util;
import com.jaldaria.common.util.UploadUtil;
import com.jaldaria.community.entity.HSDSDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HSDSDetailSellActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener{
	/**
	 * Filled by PublicMoreListThread on a worker thread; only its first element is ever read, and
	 * only after message 0 (or a button tap) on the main thread.
	 */
	List<HSDSDetailInfo> list=new ArrayList<HSDSDetailInfo>();
	/**
	 * Image URLs collected for the share sheet and for the sold-out submission; showShare appends
	 * to it, and save clears and rebuilds it before use.
	 */
	List<String> ilist=new ArrayList<String>();
	TextView title,price,num,classify,person,phone,describe;
	GridView mGrvContent;
	LinearLayout groupButton;
	Button redact,soldout;
	private Dialog progressWait,progressWait1;
	/**
	 * Intent extras, compared as strings: vid and userId key the detail and share-URL requests,
	 * type and xiajia decide which buttons stay visible.
	 */
	String vid,type,xiajia,userId,leixing,maimai;
	String[] img;
	String shareUrl;
	/**
	 * Server address from readip. When empty, configured URLs are used as they are; otherwise
	 * request and image hosts are rewritten to it. Static, so it is shared by every instance.
	 */
	private static String ip;
	DataProvider dataProvider;
	private static String requestURL = "";
	private BrideVelSeeAdapter mAdapter;
	/**
	 * Photo URLs shown in the grid and handed to the image pager; filled once in handler case 0.
	 */
	private ArrayList<String> imageList=new ArrayList<String>();
	// 拼接提交参数时使用的分隔串
	private static String encrytionIv = "eVx5ZIrk5LG9EEDSGJFUFK2iergUDEU564D8";
	String phonenum="";
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.activity_hsdscommodity_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_product_detail);
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		ip = readip("ip");
		TextView btnShow = (TextView)findViewById(R.id.txtShow);
		btnShow.setText("查看详情");
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView btnDeal=(TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("分享");
		btnDeal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(
		                	new  ShareUrlThread()).start();
		                	progressWait.show();
			}
		});
		// With no saved ip, the request URL comes from the config "url" entry; otherwise it is
		// built from ip plus the configured project name and the Interface path.
		if (ip.equals("")){
			requestURL = Util.getNetConfigProperties().getProperty("url")+ "/SaveCommodityInfo.aspx";
		}
		else {
			String projectname=Util.getNetConfigProperties().getProperty("projectname");
			requestURL = "http://"+ip+"/"+projectname+ "/Interface/SaveCommodityInfo.aspx";
		}
		
		vid = (String) getIntent().getSerializableExtra("vid");
		type = (String) getIntent().getSerializableExtra("xiugai");
		xiajia = (String) getIntent().getSerializableExtra("xiajia");
		userId = (String) getIntent().getSerializableExtra("userId");
		leixing = (String) getIntent().getSerializableExtra("leixing");
		maimai = (String) getIntent().getSerializableExtra("maimai");
		
		title = (TextView) findViewById(R.id.detail_title);
		price = (TextView) findViewById(R.id.detail_price);
		num = (TextView) findViewById(R.id.detail_num);
		classify = (TextView) findViewById(R.id.detail_classify);
		person = (TextView) findViewById(R.id.detail_person);
		phone = (TextView) findViewById(R.id.detail_phone);
		describe = (TextView) findViewById(R.id.detail_describe);
		mGrvContent = (GridView) findViewById(R.id.detail_photo);
		groupButton = (LinearLayout) findViewById(R.id.detail_button);
		redact =(Button)findViewById(R.id.detail_redact);
		soldout = (Button)findViewById(R.id.detail_soldout);
		ImageView detail_call=(ImageView) findViewById(R.id.detail_call);
		detail_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dial button does nothing until the detail has loaded.
				if (list.isEmpty()) return;
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + list.get(0).getLinkPhone()));
				startActivity(intent);
			}
		});
		// Edit and sold-out buttons are hidden when the "xiugai" extra is "2".
		if (type.equals("2")){
			groupButton.setVisibility(View.GONE);
		}
		
		// When "xiajia" is "2", the share button is hidden too.
		if (xiajia.equals("2")){
			groupButton.setVisibility(View.GONE);
			btnDeal.setVisibility(View.GONE);
		}
		// Starts with an empty grid; case 0 of mHandler fills imageList and sets a fresh adapter.
		mGrvContent.setAdapter(new NoScrollGridAdapter(HSDSDetailSellActivity.this, imageList));
		mGrvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				imageBrower(position, imageList);
			}

			
		});
		redact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (list.isEmpty()) return;
				Intent i = new Intent(HSDSDetailSellActivity.this, HSDSAmendSellActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", list.get(0));
				i.putExtras(bundle);
				HSDSDetailSellActivity.this.startActivity(i);
			}
		});
		
		soldout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled so the sold-out request cannot be sent twice; handler cases 2 and -3
				// enable it again.
				soldout.setClickable(false);
				new Thread(new save()).start();
				progressWait1.show();
			}
		});
		// Covers the initial load; dismissed by handler cases -1, -2, 0 and 1, and shown again for
		// each share request.
		progressWait = new Dialog(this,
				R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在加载中，请稍后");
		progressWait.show();

		// Shown only while a sold-out submission runs; dismissed by handler cases 2 and -3.
		progressWait1 = new Dialog(this,
				R.style.progress_dialog);
		progressWait1.setContentView(R.layout.dialog);
		progressWait1.setCancelable(false);
		progressWait1.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg1 = (TextView) progressWait1
				.findViewById(R.id.id_tv_loadingmsg);
		msg1.setText("正在下架中，请稍后");
		// Started after both dialogs exist, because the handler dismisses progressWait when the
		// result arrives.
		new Thread(new PublicMoreListThread()).start();
	}
	
	/*
	 * 分享
	 */
	private void showShare() {
		// Runs when handler case 1 arrives, so shareUrl has already been fetched; the title, text
		// and image come from the loaded detail.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(list.get(0).getTitle());
		// 标题的网络链接
		oks.setTitleUrl(shareUrl);
		// 分享文本
		oks.setText(list.get(0).getProductDescription());
		// Attachment is a comma-separated URL list, with "无" meaning no photos.
		if (!list.get(0).getAttachment().equals("无")){
			img = list.get(0).getAttachment().split(",");
			String[] image = new String[img.length]; 
			if (!ip.equals("")){
				for(int i=0;i<img.length;i++){
					String sub1=img[i].substring(7, img[i].length());
					int j=sub1.indexOf("/");
					String sub2=sub1.substring(j, sub1.length());
					String sub3="http://"+ip+	sub2;
					image[i]=sub3;
				}
				for(int i=0;i<image.length;i++){
					ilist.add(image[i]);
				}
			}
			else {
				for(int i=0;i<img.length;i++){
					ilist.add(img[i]);
				}
			}
		}
		// The first listing photo becomes the share image; without photos, the configured
		// "shareUrl" image is used, with its host rewritten the same way.
		if (ilist.size()>0){
			oks.setImageUrl(ilist.get(0));
		}else{
			String image = Util.getNetConfigProperties().getProperty(
					"shareUrl");
			if (!ip.equals("")){
				String sub1=image.substring(7, image.length());
				int j=sub1.indexOf("/");
				String sub2=sub1.substring(j, sub1.length());
				image="http://"+ip+	sub2;
			}
			oks.setImageUrl(image);// 可以是url
		}
		oks.setUrl(shareUrl);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Opens the full-screen pager at the tapped photo, passing the whole URL list so the user can
	 * swipe through it.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(HSDSDetailSellActivity.this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	private final int OPEN_PHOTO_BROWSER = 8;
		/**
		 * Fetches the detail for userId and vid and posts 0 on success or -1 on any exception.
		 */
		public class PublicMoreListThread implements Runnable {
			@Override
			public void run() {
				try {
					dataProvider = new DataProvider(HSDSDetailSellActivity.this);
						list.addAll(dataProvider.getHSDSPublicDetail(userId, vid));
						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessage(msg);
				}catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Fetches the share link into shareUrl, then posts 1 so the main thread can build the
		 * share sheet; on failure it posts -1 and returns before posting 1.
		 */
		public class ShareUrlThread implements Runnable {
			@Override
			public void run() {
				try {
					dataProvider = new DataProvider(HSDSDetailSellActivity.this);
					shareUrl = dataProvider.getShareUrl(userId,vid);
					
				}catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					mHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * Takes the listing off sale by resubmitting its stored fields with the status fields set
		 * to "2"; any exception or OutOfMemoryError posts -3, while the outcome of the submission
		 * arrives through the upload callbacks.
		 */
		public class save implements Runnable {
			@Override
			public void run() {
				try {
					int i;
					ilist.clear(); // 分享时也往 ilist 里加过图片
					// Rebuilds the photo URL list from the attachment, rewriting hosts to ip as in
					// showShare.
					if (!list.get(0).getAttachment().equals("无")){
						img = list.get(0).getAttachment().split(",");
						String[] image = new String[img.length]; 
						if (!ip.equals("")){
							for(i=0;i<img.length;i++){
								String sub1=img[i].substring(7, img[i].length());
								int j=sub1.indexOf("/");
								String sub2=sub1.substring(j, sub1.length());
								String sub3="http://"+ip+	sub2;
								image[i]=sub3;
							}
							for(i=0;i<image.length;i++){
								ilist.add(image[i]);
							}
						}
						else {
							for(i=0;i<img.length;i++){
								ilist.add(img[i]);
							}
						}
					}
					String fileKey = "pic";
					UploadUtil uploadUtil = UploadUtil.getInstance();
					uploadUtil.setOnUploadProcessListener(HSDSDetailSellActivity.this);
					Map<String, String> params = new HashMap<String, String>();
					String urlImage1="";
					if (ilist.size()!=0){
						// 已上传的网络图片只提交文件名，本地图片留在列表中重新上传
						for(i=0;i<ilist.size();i++){
							if (ilist.get(i).indexOf("http://")>-1){
								int j=ilist.get(i).lastIndexOf("/");
								String url=ilist.get(i).substring(j+1, ilist.get(i).length());
								urlImage1=urlImage1+url+",";
								ilist.remove(i);
								i--;
							}
						}
						// Drops the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; with
						// no server photos, urlImage1 stays empty.
						int j=urlImage1.lastIndexOf(",");
						if (j>-1){
							urlImage1=urlImage1.substring(0, j);
						}
					}
					// Fields are joined with the separator in a fixed order: user, id, type,
					// specifications, unit, number, unit price, contact, phone, "2", file names,
					// "2". The server reads them by position, so the order must not change.
					String p = DESUtil.encrypt(userId+encrytionIv+list.get(0).getId()+encrytionIv +list.get(0).getType()+encrytionIv+
							list.get(0).getSpecifications()+encrytionIv+list.get(0).getUnit()+encrytionIv+list.get(0).getNumber()+encrytionIv+
							list.get(0).getUnitPrice()+encrytionIv+list.get(0).getContactName()+encrytionIv+list.get(0).getLinkPhone()+encrytionIv+"2"+encrytionIv+urlImage1+encrytionIv+"2");
					params.put("p",p);
					params.put("title", list.get(0).getTitle());
					params.put("productDescription", list.get(0).getProductDescription());
					// Entries still in ilist are not http URLs and are uploaded as files with the
					// form; otherwise only the form is posted.
					if (ilist.size()!=0){
						String[] Image = ilist.toArray(new String[ilist.size()]);
						uploadUtil.uploadFile(Image, fileKey, requestURL, params);
					}
					else {
						uploadUtil.toSubMitForm( requestURL, params);
					}
					
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-3);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-3);
				}
			}
		}
		
		/**
		 * Created on the main thread, so every message posted from the worker threads and upload
		 * callbacks is handled there and may touch views.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1:
					progressWait.dismiss();
					 Toast.makeText(HSDSDetailSellActivity.this, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
					break;
				case -2:
					progressWait.dismiss();
					Toast.makeText(HSDSDetailSellActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_LONG).show();
					break;
				case 0:
					progressWait.dismiss();
					// Case 0 runs once the load finished without an exception and copies the first
					// record into the views.
					phonenum=list.get(0).getLinkPhone();
					title.setText(list.get(0).getTitle());
					price.setText(list.get(0).getUnitPrice());
					num.setText(list.get(0).getNumber());
					classify.setText(list.get(0).getType());
					person.setText(list.get(0).getContactName());
					phone.setText(list.get(0).getLinkPhone());
					describe.setText(list.get(0).getProductDescription());
					// Builds imageList the same way showShare builds ilist, then replaces the grid
					// adapter so the photos appear.
					if (!list.get(0).getAttachment().equals("无")){
						img = list.get(0).getAttachment().split(",");
						String[] image = new String[img.length]; 
						if (!ip.equals("")){
							for(int i=0;i<img.length;i++){
								String sub1=img[i].substring(7, img[i].length());
								int j=sub1.indexOf("/");
								String sub2=sub1.substring(j, sub1.length());
								String sub3="http://"+ip+	sub2;
								image[i]=sub3;
							}
							for(int i=0;i<image.length;i++){
								imageList.add(image[i]);
							}
							mGrvContent.setAdapter(new NoScrollGridAdapter(HSDSDetailSellActivity.this, imageList));
						}
						else {
							for(int i=0;i<img.length;i++){
								imageList.add(img[i]);
							}
							mGrvContent.setAdapter(new NoScrollGridAdapter(HSDSDetailSellActivity.this, imageList));
						}
					}
					break;
				case 1:
					progressWait.dismiss();
					showShare();
					break;
				case 2:
					// Reached through onUploadDone; opens the sold-out list with typeOut "2" and
					// closes this screen with no transition animation.
					progressWait1.dismiss();
					soldout.setClickable(true);
					Toast.makeText(HSDSDetailSellActivity.this, "下架成功", Toast.LENGTH_LONG).show();
					Intent i = new Intent(HSDSDetailSellActivity.this, HSDSSoldOutActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("typeOut", "2");
					i.putExtras(bundle);
			        startActivity(i);
			        finish();
			        overridePendingTransition(0,0);
					break;
				case -3:
					progressWait1.dismiss();
					soldout.setClickable(true);
					Toast.makeText(HSDSDetailSellActivity.this, "下架失败，请稍后重试", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
			
		@Override
		public void onUploadDone(int responseCode, String message) {
			Message msg = Message.obtain();
			msg.what = 2;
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
			msg.what = 5;
			msg.arg1 = uploadSize;
			mHandler.sendMessage(msg);
		}


		@Override
		public void initUpload(int fileSize) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.arg1 = fileSize;
			mHandler.sendMessage(msg);
		}
}
