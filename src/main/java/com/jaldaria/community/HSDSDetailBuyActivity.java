/*
 * Shows one listing's details fetched from the server and lets the viewer share, edit, call about
 * or withdraw it. onCreate builds the save and fetch endpoints, reads the listing id and flags
 * from the intent, wires the buttons and starts PublicMoreListThread. Background runnables post
 * integer codes to mHandler, which runs on the main thread and fills the views, opens the share
 * sheet or reports the withdrawal. The fetched record sits in list, and the share, call and edit
 * buttons return early until that fetch has filled it. Withdrawal re-submits the record's fields
 * through UploadUtil, whose callbacks this class implements and turns into handler messages.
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

import com.bridevel.photo.selector.adapter.BrideVelPublishAdapter;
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

/**
 * 公益详情
 */
public class HSDSDetailBuyActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener {

	/**
	 * Static, so the value built in onCreate is shared by every instance; save posts both the form
	 * and any files here.
	 */
	private static String requestURL="";//保存商品信息
	private static String GETURL="";//获取商品详情
	/**
	 * Placed between every field of the p parameter in save before the joined string is encrypted.
	 */
	private static String encrytionIv = "eVx5ZIrk5LG9EEDSGJFUFK2iergUDEU564D8";//加密参数的分隔串
	Dialog dialog;
	DataProvider dataProvider;
	TextView title,price,num,classify,person,phone,describe;
	GridView mGrvContent;
	LinearLayout groupButton;
	Button redact;//编辑
	Button soldout;//下架
	/**
	 * Filled by PublicMoreListThread; every reader uses only index 0.
	 */
	List<HSDSDetailInfo> list = new ArrayList<HSDSDetailInfo>();
	private static String ip;
	String[] img;
	/**
	 * Image addresses gathered by showShare and by save; save clears it first and then removes
	 * network addresses from it, leaving only entries to upload as files.
	 */
	List<String> ilist = new ArrayList<String>();
	String vid,xiajia,leixing,maimai;//详情id
	String shareUrl,userId;
	/**
	 * Backs the photo grid and is handed whole to ImagePagerActivity so the pager can page through
	 * every photo.
	 */
	private ArrayList<String> imageList = new ArrayList<>();
	String type = "0";
	private BrideVelPublishAdapter mAdapter;
	private final int OPEN_PHOTO_BROWSER = 8;
	/**
	 * progressWait covers the initial load and the share-link fetch; progressWait1 covers only the
	 * withdrawal.
	 */
	private Dialog progressWait;
	private Dialog progressWait1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_hsdsdetail_buy);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_product_detail);
		// 初始化图片加载器
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		// An empty ip means the configured base url is used as is; otherwise addresses are rebuilt
		// around this host.
		ip = super.readip("ip");
		((TextView) findViewById(R.id.txtShow)).setText("查看详情");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView btnDeal = (TextView) findViewById(R.id.btnDeal);
		btnDeal.setText("分享");
		btnDeal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.isEmpty()) return;
				new Thread(new ShareUrlThread()).start();
				// Dismissed by handler case 1 on success or case -1 on failure.
				progressWait.show();
			}

		});
		if (ip.equals("")) {// 拼接URL
			requestURL = Util.getNetConfigProperties().getProperty("url")
					+ "/SaveCommodityInfo.aspx";
			GETURL = Util.getNetConfigProperties().getProperty("url")
					+ "/GetCommodityById.aspx";
		} else {
			String projectname = Util.getNetConfigProperties().getProperty(
					"projectname");
			requestURL = "http://" + ip + "/" + projectname
					+ "/Interface/SaveCommodityInfo.aspx";
			GETURL = "http://" + ip + "/" + projectname
					+ "/Interface/GetCommodityById.aspx";
		}
		// Extras are read as Serializable and cast; type and xiajia are compared with equals
		// further down, so the caller has to supply them.
		vid = (String) getIntent().getSerializableExtra("vid");// 详情id
		type = (String) getIntent().getSerializableExtra("xiugai");//编辑种类
		xiajia = (String) getIntent().getSerializableExtra("xiajia");//是否有下架
		userId = (String) getIntent().getSerializableExtra("userId");//用户Id
		leixing = (String) getIntent().getSerializableExtra("leixing");
		maimai = (String) getIntent().getSerializableExtra("maimai");
		
		title = (TextView) findViewById(R.id.detail_title);//标题
		price = (TextView) findViewById(R.id.detail_price);//价格
		num = (TextView) findViewById(R.id.detail_num);//数量
		classify = (TextView) findViewById(R.id.detail_classify);//分类
		person = (TextView) findViewById(R.id.detail_person);//联系人
		phone = (TextView) findViewById(R.id.detail_phone);//电话
		describe = (TextView) findViewById(R.id.detail_describe);//描述
		mGrvContent = (GridView) findViewById(R.id.detail_photo);//照片
		groupButton = (LinearLayout) findViewById(R.id.detail_button);//按钮
		redact = (Button)findViewById(R.id.detail_redact);//编辑
		soldout = (Button)findViewById(R.id.detail_soldout);//下架
		ImageView detail_call = (ImageView)findViewById(R.id.detail_call);//拨号
		detail_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (list.isEmpty()) return;
				Intent intent = new Intent(android.content.Intent.ACTION_DIAL,
						Uri.parse("tel:" + list.get(0).getLinkPhone())); // 调用android内置的拨号界面
				startActivity(intent);
			}
		});
		// Edit kind 2 hides the edit and withdraw buttons.
		if(type.equals("2")){
			groupButton.setVisibility(View.GONE);
		}
		// Flag 2 hides the owner buttons and also the share button in the title bar.
		if(xiajia.equals("2")){
			groupButton.setVisibility(View.GONE);
			btnDeal.setVisibility(View.GONE);
		}
		// The grid starts on the empty imageList; handler case 0 installs a fresh adapter once the
		// attachment addresses are known.
		mGrvContent.setAdapter(new NoScrollGridAdapter(HSDSDetailBuyActivity.this, imageList));
		//照片预览
		mGrvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				imageBrower(position, imageList);
			}
		});
		//编辑
		redact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.isEmpty()) return;
				Intent i = new Intent(HSDSDetailBuyActivity.this,
						HSDSAmendBuyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", list.get(0));
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		//下架
		soldout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks repeat taps from starting a second withdrawal; handler case 2 or -3 makes
				// it clickable again.
				soldout.setClickable(false);
				new Thread(new save()).start();
				progressWait1.show();
			}
		});
		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.dialog);
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView) progressWait.findViewById(R.id.id_tv_loadingmsg))
				.setText("正在加载中，请稍后");
		// Shown before the fetch starts; cases 0, -1 and -2 dismiss it.
		progressWait.show();
		progressWait1 = new Dialog(this, R.style.progress_dialog);
		progressWait1.setContentView(R.layout.dialog);
		progressWait1.setCancelable(false);
		progressWait1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView) progressWait1.findViewById(R.id.id_tv_loadingmsg))
				.setText("正在下架中，请稍后");
		// Its outcome reaches mHandler as code 0 or -1.
		new Thread(new PublicMoreListThread()).start();
	}

	// 分享
		private void showShare() {
			// Called from handler case 1, so shareUrl has already been set by ShareUrlThread.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();

			// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
			oks.setTitle(list.get(0).getTitle());
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			oks.setTitleUrl(shareUrl);
			// text是分享文本，所有平台都需要这个字段
			oks.setText(list.get(0).getProductDescription());
			// The attachment text 无 marks "no photos"; otherwise it holds comma-separated image
			// addresses.
			if (!list.get(0).getAttachment().equals("无")) {
				img = list.get(0).getAttachment().split(",");
				String[] image = new String[img.length];
				if (!ip.equals("")) {
					for (int i = 0; i < img.length; i++) {
						String string = img[i].substring(7, img[i].length());
						int size = string.indexOf("/");
						string = string.substring(size, string.length());
						string = "http://" + ip + string;
						image[i] = string;
					}
					for (int i = 0; i < image.length; i++) {
						ilist.add(image[i]);
					}
				} else {
					for (int i = 0; i < img.length; i++) {
						ilist.add(img[i]);
					}

				}
			}
			// Without any photo, the configured shareUrl image is used, rewritten onto ip in the
			// same way as the attachments.
			if (ilist.size() > 0) {
				// 使用第一张图片的网络地址作为分享图片
				oks.setImageUrl(ilist.get(0));
			} else {
				String string = Util.getNetConfigProperties().getProperty(
						"shareUrl");
				if (!ip.equals("")) {
					string = string.substring(7, string.length());
					int size = string.indexOf("/");
					string = string.substring(size, string.length());
					string = "http://" + ip + string;
				}
				oks.setImageUrl(string);
			}
			// url仅在微信（包括好友和朋友圈）中使用
			oks.setUrl(shareUrl);
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setComment("");
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl(shareUrl);

			// 启动分享GUI
			oks.show(HSDSDetailBuyActivity.this);
		}

	/**
	 * The pager receives the full address list plus the tapped index to open on.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(HSDSDetailBuyActivity.this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Codes: 0 details loaded, 1 share link ready, 2 upload done, -1 fetch error, -2 timeout, -3
	 * withdrawal failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 获取公益详情
				progressWait.dismiss();
				// Each view is set from the first fetched record.
				title.setText(list.get(0).getTitle());
				price.setText(list.get(0).getSpecifications());
				num.setText(list.get(0).getNumber());
				classify.setText(list.get(0).getType());
				person.setText(list.get(0).getContactName());
				phone.setText(list.get(0).getLinkPhone());
				describe.setText(list.get(0).getProductDescription());
				if (!list.get(0).getAttachment().equals("无")) {
					img = list.get(0).getAttachment().split(",");
					String[] image = new String[img.length];
					if (!ip.equals("")) {
						for (int i = 0; i < img.length; i++) {
							// Same scheme-strip and host swap as in showShare, so grid addresses
							// point at the ip server.
							String string = img[i].substring(7, img[i].length());
							int size = string.indexOf("/");
							string = string.substring(size, string.length());
							string = "http://" + ip + string;
							image[i] = string;
						}
						for (int i = 0; i < image.length; i++) {
							imageList.add(image[i]);
						}
						mGrvContent.setAdapter(new NoScrollGridAdapter(
								HSDSDetailBuyActivity.this, imageList));
					}else{
						for (int i = 0; i < img.length; i++) {
							imageList.add(img[i]);
						}
						mGrvContent.setAdapter(new NoScrollGridAdapter(
								HSDSDetailBuyActivity.this, imageList));
					}
				}
				break;
			case 1:
				// 分享链接
				progressWait.dismiss();
				showShare();
				break;
			// Sent by onUploadDone whatever responseCode it carries, so any completed upload is
			// reported as a success.
			case 2:
				progressWait1.dismiss();
				soldout.setClickable(true);
				// 下架成功
				Toast.makeText(HSDSDetailBuyActivity.this, "下架成功", Toast.LENGTH_LONG)
						.show();
				// Opens the withdrawn-items screen with typeOut 1 and closes this one.
				Intent i = new Intent(HSDSDetailBuyActivity.this,
						HSDSSoldOutActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("typeOut", "1");
				i.putExtras(bundle);
				startActivity(i);
				finish();
				// Zero animation ids make the switch happen without a transition.
				overridePendingTransition(0, 0);
				break;
			case -1:
				progressWait.dismiss();
				Toast.makeText(HSDSDetailBuyActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				progressWait.dismiss();
				Toast.makeText(HSDSDetailBuyActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case -3:
				// Failure restores the withdraw button and closes only the withdrawal dialog.
				progressWait1.dismiss();
				soldout.setClickable(true);
				Toast.makeText(HSDSDetailBuyActivity.this, "下架失败，请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * 下架
	 */
	public class save implements Runnable {

		@Override
		public void run() {
			try {
				// Cleared so addresses added earlier by showShare are not submitted twice.
				ilist.clear(); // 分享时也往 ilist 里加过图片
				if (!list.get(0).getAttachment().equals("无")) {
					img = list.get(0).getAttachment().split(",");
					String[] image = new String[img.length];
					if (!ip.equals("")) {
						for (int i = 0; i < img.length; i++) {
							String string = img[i].substring(7, img[i]
									.length());
							int size = string.indexOf("/");
							string = string.substring(size, string.length());
							string = "http://" + ip + string;
							image[i] = string;
						}
						for (int i = 0; i < image.length; i++) {
							ilist.add(image[i]);
						}
					} else {
						for (int i = 0; i < img.length; i++) {
							ilist.add(img[i]);
						}
					}
				}
				String fileKey = "pic";
				UploadUtil uploadUtil = UploadUtil.getInstance();
				uploadUtil
						.setOnUploadProcessListener(HSDSDetailBuyActivity.this);
				Map<String, String> params;
				params = new HashMap<String, String>();
				String urlImage1 = "";
				if (ilist.size() != 0){
					// 网络图片只提交文件名，本地图片留在列表中上传
					for (int i = 0; i < ilist.size(); i++) {
						if (ilist.get(i).indexOf("http://") > -1) {
							int size = ilist.get(i).lastIndexOf("/");
							String image = ilist.get(i).substring(size + 1,
									ilist.get(i).length());
							urlImage1 += image + ",";
							ilist.remove(i);
							// Steps back after the removal so the element shifted into slot i is
							// still checked.
							i--;
						}
					}
					// Strips the trailing comma; with no network images urlImage1 stays empty and
					// has no comma to find.
					int size = urlImage1.lastIndexOf(",");
					if(size > -1){
						urlImage1 = urlImage1.substring(0, size);
					}
				}
				// Joins user id, record id, type, specifications, unit, number, 0, contact, phone,
				// 1, image names and 2 with the separator, then DES-encrypts the whole string.
				String p = DESUtil.encrypt(userId + encrytionIv+ list.get(0).getId() + encrytionIv + list.get(0).getType() + encrytionIv
						+ list.get(0).getSpecifications() + encrytionIv+ list.get(0).getUnit() + encrytionIv + list.get(0).getNumber() + encrytionIv + "0" + encrytionIv + list.get(0).getContactName() 
						+ encrytionIv + list.get(0).getLinkPhone() + encrytionIv + "1" + encrytionIv + urlImage1 + encrytionIv + "2");
				params.put("p", p);
				// Title and description travel as plain fields beside the encrypted p.
				params.put("title", list.get(0).getTitle());
				params.put("productDescription", list.get(0).getProductDescription());
				// Remaining local entries go up as files under the key pic; otherwise only the
				// form is posted. Either way the outcome arrives through the listener callbacks
				// below.
				if (ilist.size() != 0){
					String[] Image = ilist.toArray(new String[ilist.size()]);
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

	}

	// 获取详情
	public class PublicMoreListThread implements Runnable {

		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(HSDSDetailBuyActivity.this);
				// addAll appends; the record shown is whatever lands at index 0.
				list.addAll(dataProvider.getHSDSPublicDetail(userId, vid));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
				return;
			}
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	// 获取分享链接
	public class ShareUrlThread implements Runnable {

		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(HSDSDetailBuyActivity.this);
				// The link is stored in a field that showShare reads after message 1 arrives.
				shareUrl = dataProvider.getShareUrl(userId, vid);
			} catch (Exception e) {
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

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Message.obtain reuses a pooled message; the response code and text ride along in arg1
		// and obj.
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = responseCode;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onUploadFaild(int responseCode, String message) {
		Message msg = Message.obtain();
		// Maps an upload failure onto the same -3 path as an exception in save.
		msg.what = -3;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		// The handler has no case for 5 or 4, so progress and file-size reports change nothing on
		// screen.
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
