/*
 * Wraps the server's page interface for the app. Each public method joins its arguments with the
 * separator string, encrypts the joined text with DESUtil and sends it as parameter p. Most
 * requests go by GET through HttpFun.GetHttp; requests carrying long free text go by POST through
 * HttpFun.submitPostData, with those texts as extra plain form fields. The XML reply has a result
 * element whose text "0" means success, plus array elements that each become one entity or string.
 * The constructor must run before any request because it sets the static baseUrl that every page
 * name is appended to, and the instance field result keeps the status text of the latest call.
 * getConfirPayData differs: it reads JSON from a separately configured address.
 */
package com.jaldaria.common.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.jaldaria.common.share.DESUtil;
import com.jaldaria.common.share.HttpFun;
import com.jaldaria.common.share.Util;
import com.jaldaria.community.entity.Community;
import com.jaldaria.community.entity.ConfirmData;
import com.jaldaria.community.entity.HSDSCommodityInfo;
import com.jaldaria.community.entity.HSDSDetailInfo;
import com.jaldaria.community.entity.HSDSPersonInfo;
import com.jaldaria.community.entity.Login;
import com.jaldaria.community.entity.OnlineMediation;
import com.jaldaria.community.entity.OnlineUrl;
import com.jaldaria.community.entity.PovertyCQCM;
import com.jaldaria.community.entity.PovertyDetailInfo;
import com.jaldaria.community.entity.PovertyPeople;
import com.jaldaria.community.entity.PovertyPersonInfo;
import com.jaldaria.community.entity.SayAskSellectInfo;
import com.jaldaria.community.entity.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no connection of its own; every request method builds its address from baseUrl, blocks on
 * the HttpFun call and maps the parsed DOM into plain entities or strings, returning an empty
 * list, null, "" or a failure code when nothing usable comes back.
 */
public class DataProvider {
	/**
	 * Static, so it is shared by every instance, and the most recent constructor call decides the
	 * server for all of them; it carries no trailing slash, which is why each method prefixes its
	 * page name with "/".
	 */
	private static String baseUrl;
	/**
	 * Status text of the most recent call on this instance: the server's result code when a reply
	 * was parsed, otherwise the local "-1" or "-2" a method assigns before returning.
	 */
	private String result;
	static Bitmap bitmap = null;
	DataProvider dataProvider;
	Activity activity;
	// 请求参数各字段之间的分隔串
	private static String encrytionIv="eVx5ZIrk5LG9CCFDGJADFK2iergUDEU344D8";
	/**
	 * Keeps the activity and picks the server address once, from a user-set host if one was saved
	 * or from the bundled network configuration otherwise.
	 */
	public DataProvider(Activity activity) {
		this.activity=activity;
		// The preference file and the key are both named "ip"; the null default is what lets a
		// missing entry fall through to the configured address.
		SharedPreferences preferences = activity.getSharedPreferences("ip",
				Activity.MODE_PRIVATE);
		String ip = preferences.getString("ip", null);

		if (ip == null) {
			// With no saved host, the configured "url" value is used as it stands, so it must
			// already end at the interface path that the page names below are joined to.
			baseUrl = Util.getNetConfigProperties().getProperty("url");
		} else {
			baseUrl = "http://"
					+ ip
					+ "/"
					+ Util.getNetConfigProperties().getProperty(
							"projectname") + "/Interface";
		}
	}
	/**
	 * 登录接口
	 * @param name
	 * @param psw
	 * @return
	 */
	public Login login(String name,String psw){
		// Login carries two fields; with name "a" and psw "b" the encrypted plain text is "a",
		// then the separator, then "b".
		String url=baseUrl+"/Login.aspx"; 
		String parameter=DESUtil.encrypt(name+encrytionIv+psw);
		
		// A null root is treated as "no usable reply", so every method below keeps the same split
		// between transport failure and a server-side status.
		Element root=HttpFun.GetHttp(url+"?p="+parameter);
		Login login=new Login();
		if (root != null) {
			NodeList items = root.getElementsByTagName("result");
			// The status is the text child of the first result element; a reply without that
			// element, or with it empty, makes the chained call throw a NullPointerException
			// instead of producing a code.
			result=items.item(0).getFirstChild().getNodeValue();
			// The user fields are read only on success; any other code returns a Login whose only
			// filled value is the result, so callers must check getResult before using the ids.
			if(result.equals("0")){
			result="0";
			// Each of these five tags must be present and non-empty on success, because a missing
			// one throws rather than leaving the field unset.
			login.setUserId(root.getElementsByTagName("userId").item(0).getFirstChild().getNodeValue());
			login.setUserName(root.getElementsByTagName("userName").item(0).getFirstChild().getNodeValue());
			login.setRoleId(root.getElementsByTagName("roleId").item(0).getFirstChild().getNodeValue());
			login.setOrganizationId(root.getElementsByTagName("organizationId").item(0).getFirstChild().getNodeValue());
			login.setIshaveViewAllHelpPoorDetailed(root.getElementsByTagName("ishaveViewAllHelpPoorDetailed").item(0).getFirstChild().getNodeValue());
			}
		}else {
			// "-2" marks that no reply was parsed at all, so callers can tell a network or parse
			// failure apart from any code the server returns.
			result="-2";
		}
		// The result is set on every path, including the failure path, so the returned Login
		// always carries a status.
		login.setResult(result);
		return login;
	}
	
	/**
	 * 注册接口
	 * @param phone
	 * @param password
	 * @param email
	 * @param name
	 * @param idCardNum
	 * @param address
	 * @param homeAddress
	 * @return
	 */
	public String SaveRegister(String phone,String password,String email,String name,String idCardNum,String address,String homeAddress){
		// Seven fields are sent in this order: phone, password, email, name, id card number,
		// address, home address.
		String url=baseUrl+"/SaveUserRegister.aspx"; 
		String parameter=DESUtil.encrypt(phone+encrytionIv+password+encrytionIv+email+encrytionIv+name+encrytionIv
				+idCardNum+encrytionIv+address+encrytionIv+homeAddress
				);
		// The preset "-1" is what the caller receives when no reply arrives; otherwise it is
		// replaced by the server's code.
		result="-1";
		
		Element root=HttpFun.GetHttp(url+"?p="+parameter);
		if (root != null) {
			
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
			// Both branches return the same variable, so the caller gets the server's code whether
			// or not it is "0".
			if(result.equals("0")){
				
				return result;
			}
		}
		return result;
	}
	/**
	 * 缴纳会费
	 * @param principalId
	 * @param consignorName
	 * @param consignorIdNumber
	 * @param consignorOrganName
	 * @param consignorPhone
	 * @param dues
	 * @param trusteeName
	 * @param trusteePhone
	 * @param isCertificate
	 * @param createUserId
	 * @return
	 */
	public String SavePay(String principalId,String consignorName,String consignorIdNumber,String consignorOrganName,String consignorPhone,
			float dues,String trusteeName,String trusteePhone,String isCertificate,String createUserId){
		// Ten fields go into the encrypted parameter; dues is a float and is concatenated through
		// its default string form, e.g. 12.5f becomes "12.5" and 100f becomes "100.0".
		String url=baseUrl+"/SavePayMemberShipDues.aspx"; 
		String parameter=DESUtil.encrypt(principalId+encrytionIv+consignorName+encrytionIv+consignorIdNumber+encrytionIv+consignorOrganName
				+encrytionIv+consignorPhone+encrytionIv+dues+encrytionIv+trusteeName+encrytionIv+trusteePhone+encrytionIv+isCertificate+encrytionIv+createUserId);
		result="-1";
		
		// This request goes by POST, and the only form field is the encrypted p.
		Map<String, String> params=new HashMap<String, String>();
		params.put("p", parameter);
		Element root;
		try {
			// The two declared parse exceptions are caught and turned into a null root, so a
			// malformed reply is reported to the caller as "-1" instead of propagating.
			root = HttpFun.submitPostData(url, params, "UTF-8");
		} catch (SAXException e) {
			root=null;
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			root=null;
			e.printStackTrace();
		}
		
		if (root != null) {
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			// On a parsed reply the caller receives the server's code unchanged, and nothing else
			// from the reply is read.
			result=items.item(0).getFirstChild().getNodeValue();
		}
		return result;
	}
	/**
	 * 华商大富生注册
	 * @param phone
	 * @param password
	 * @param email
	 * @param name
	 * @param idCardNum
	 * @param town
	 * @param place
	 * @param sex
	 * @param userId
	 * @return
	 */
	public String SaveHSDSRegister(String phone,String password,String email,String name,String idCardNum
			,String town,String place,String sex,String userId){
		// Nine fields are sent in this order: phone, password, email, name, id card number, town,
		// place, sex and userId.
		String url=baseUrl+"/SaveRedElectUserRegister.aspx"; 
		String parameter=DESUtil.encrypt(phone+encrytionIv+password+encrytionIv+email+encrytionIv+name
				+encrytionIv+idCardNum+encrytionIv+town+encrytionIv+place+encrytionIv+sex+encrytionIv+userId);
		result="-1";
		
		Element root=HttpFun.GetHttp(url+"?p="+parameter);
		if (root != null) {
			
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
				
				return result;
			}
		}
		return result;
	}
	
	/**
	 * 下发验证码给邮箱
	 * @param number
	 * @param mail
	 * @return
	 */
	public String SaveYZM(String number,String mail){
		// Two fields, number and mail, are sent by GET; the returned text is the server's code, or
		// "-1" when no reply was parsed.
		String url=baseUrl+"/SendMailForIdentifyingCode.aspx"; 
		String parameter=DESUtil.encrypt(number+encrytionIv+mail);
		result="-1";
		
		Element root=HttpFun.GetHttp(url+"?p="+parameter);
		if (root != null) {
			
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
				
				return result;
			}
		}
		return result;
	}
	
	/**
	 * 修改密码
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	public String changePassword(String userId,String oldPassword,String newPassword){
		// The user id and both passwords travel in one encrypted parameter, in the order id, old,
		// new.
		String url=baseUrl+"/ChangePassword.aspx"; 
		String parameter=DESUtil.encrypt(userId+encrytionIv+oldPassword+encrytionIv+newPassword);
		result="-1";
		
		Element root=HttpFun.GetHttp(url+"?p="+parameter);
		if (root != null) {
			
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
				
				return result;
			}
		}
		return result;
	}
	
	/**
	 * 找回密码
	 * @param number
	 * @param newPassword
	 * @return
	 */
	public String ReplacePassword(String number,String newPassword){
		// Only the identifying number and the new password are sent, and the result is the server
		// code or "-1".
		String url=baseUrl+"/PassWordBack.aspx"; 
		String parameter=DESUtil.encrypt(number+encrytionIv+newPassword);
		result="-1";
		
		Element root=HttpFun.GetHttp(url+"?p="+parameter);
		if (root != null) {
			
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
				
				return result;
			}
		}
		return result;
	}
	
	/**
	 * 获取注册村列表
	 * @param townshipId
	 * @return
	 */
	public List<PovertyCQCM> getRegisterTownList(String townshipId){
		// Sends the township identifier alone, without a separator, and maps each array element's
		// villageName and villageId into a PovertyCQCM.
		String url=baseUrl+"/GetAllVillageByTownshipName.aspx"; 
		String parameter=DESUtil.encrypt(townshipId);
		
		// The list is created before the request, so on no reply or a non-zero code the caller
		// gets an empty list rather than null.
		List<PovertyCQCM> dataSources = new ArrayList<PovertyCQCM>();
		Element root=HttpFun.GetHttp(url+"?p="+parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
				// The loop walks every array element found anywhere under the root, in document
				// order, and adds one entry per element.
				for(int i=0;i<items.getLength();i++){
					PovertyCQCM poverty=new PovertyCQCM();
					Element ele = (Element) items.item(i);
					poverty.setName(ele.getElementsByTagName("villageName").item(0).getFirstChild().getNodeValue());
					poverty.setId(ele.getElementsByTagName("villageId").item(0).getFirstChild().getNodeValue());
					dataSources.add(poverty);
				}
				return dataSources;
			}
		}
		return dataSources;
	}
	
	
	/**
	 * 获取信息发布列表
	 * 
	 * @param userId
	 * @param currentIndex
	 * @param size
	 * @param firtId
	 * @param secId
	 * @return
	 */
	public List<Community> getCommunityList(String userId,int currentIndex,String size,String firtId,String secId) {
		// The first field sent is the constant "1", not userId; currentIndex is an int and is
		// joined in decimal form, while size is already a String.
		String url = baseUrl + "/GetInfoDiffusionList.aspx";
		String parameter = DESUtil.encrypt("1" + encrytionIv + currentIndex
				+ encrytionIv + size + encrytionIv + firtId + encrytionIv + secId);
		List<Community> dataSources = new ArrayList<Community>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			// One status is read per reply; the rows are mapped only when it is "0", and the same
			// NullPointerException rule applies to an absent or empty result element.
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			// Each array element must contain all seven tags below with non-empty text, since one
			// empty tag throws and the whole list is lost.
			for (int i = 0; i < items.getLength(); i++) {
				Community poverty = new Community();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0)
						.getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("title").item(0)
						.getFirstChild().getNodeValue());
				poverty.setOverview(ele.getElementsByTagName("overview").item(0)
						.getFirstChild().getNodeValue());
				poverty.setContent(ele.getElementsByTagName("content").item(0)
						.getFirstChild().getNodeValue());
				poverty.setRelaseName(ele.getElementsByTagName("createUserName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setReleaseTime(ele
						.getElementsByTagName("createDateTime").item(0)
						.getFirstChild().getNodeValue());
				// The icon tag's text becomes the image, so the value is whatever address or name
				// the server puts there.
				poverty.setImage(ele.getElementsByTagName("icon").item(0)
						.getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	/**
	 * 获取违法查询列表
	 * 
	 * @param userId
	 * @param currentIndex
	 * @param size
	 * @param firtId
	 * @param secId
	 * @param thiId
	 * @return
	 */
	public List<Community> getSBDJJList(String userId,int currentIndex,String size,String firtId,String secId,String thiId) {
		// Same mapping as getCommunityList with a third category id added; the first field is
		// again the constant "1".
		String url = baseUrl + "/GetIllegalQueryList.aspx";
		String parameter = DESUtil.encrypt("1" + encrytionIv + currentIndex
				+ encrytionIv + size + encrytionIv + firtId + encrytionIv + secId+ encrytionIv + thiId);
		List<Community> dataSources = new ArrayList<Community>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				Community poverty = new Community();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0)
						.getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("title").item(0)
						.getFirstChild().getNodeValue());
				poverty.setOverview(ele.getElementsByTagName("overview").item(0)
						.getFirstChild().getNodeValue());
				poverty.setContent(ele.getElementsByTagName("content").item(0)
						.getFirstChild().getNodeValue());
				poverty.setRelaseName(ele.getElementsByTagName("createUserName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setReleaseTime(ele
						.getElementsByTagName("createDateTime").item(0)
						.getFirstChild().getNodeValue());
				poverty.setImage(ele.getElementsByTagName("icon").item(0)
						.getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;
		}}
		return dataSources;
	}
	
	
	/**
	 * 获取乡村风貌列表
	 * 
	 * @param userId
	 * @param id
	 * @return
	 */
	public List<Community> getPovertyCQCMList(String userId,String id) {
		// Sends userId and the given id, and maps each array element without a createUserName, so
		// the release name of these entries stays unset.
		String url = baseUrl + "/GetRuralSceneryInfoByIdentifyISOIdAndVillage.aspx";
		String parameter = DESUtil.encrypt(userId + encrytionIv + id);
		List<Community> dataSources = new ArrayList<Community>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				Community poverty = new Community();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0)
						.getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("title").item(0)
						.getFirstChild().getNodeValue());
				poverty.setOverview(ele.getElementsByTagName("overview").item(0)
						.getFirstChild().getNodeValue());
				poverty.setContent(ele.getElementsByTagName("content").item(0)
						.getFirstChild().getNodeValue());
				poverty.setReleaseTime(ele
						.getElementsByTagName("createDateTime").item(0)
						.getFirstChild().getNodeValue());
				poverty.setImage(ele.getElementsByTagName("icon").item(0)
						.getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * 获取三务公开
	 * 
	 * @param userId
	 * @param currentIndex
	 * @param size
	 * @param firtId
	 * @param secId
	 * @param thiId
	 * @return
	 */
	public List<Community> getSWGKList(String userId,int currentIndex,String size,String firtId,String secId,String thiId) {
		// Unlike the two list methods above, this one sends the real userId as its first field,
		// followed by paging and three category ids.
		String url = baseUrl + "/GetThreeAffairsOpenList.aspx";
		String parameter = DESUtil.encrypt(userId + encrytionIv + currentIndex
				+ encrytionIv + size + encrytionIv + firtId + encrytionIv + secId+ encrytionIv + thiId);
		List<Community> dataSources = new ArrayList<Community>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				Community poverty = new Community();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0)
						.getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("title").item(0)
						.getFirstChild().getNodeValue());
				poverty.setOverview(ele.getElementsByTagName("overview").item(0)
						.getFirstChild().getNodeValue());
				poverty.setContent(ele.getElementsByTagName("content").item(0)
						.getFirstChild().getNodeValue());
				poverty.setRelaseName(ele.getElementsByTagName("createUserName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setReleaseTime(ele
						.getElementsByTagName("createDateTime").item(0)
						.getFirstChild().getNodeValue());
				poverty.setImage(ele.getElementsByTagName("icon").item(0)
						.getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;
		}}
		return dataSources;
	}
	
	/**
	 * 获取滚动通知公示
	 * 
	 * @param id
	 * @return
	 */
	public List<Community> getAppNoticeList(String id) {
		// The identifier is sent alone, and each array element is mapped onto a Community with the
		// same seven tags as the other notice lists.
		String url = baseUrl + "/GetsRollingNotificationPublicity.aspx";
		String parameter = DESUtil.encrypt(id);
		List<Community> dataSources = new ArrayList<Community>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				Community poverty = new Community();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("title").item(0).getFirstChild().getNodeValue());
				poverty.setOverview(ele.getElementsByTagName("overview").item(0).getFirstChild().getNodeValue());
				poverty.setContent(ele.getElementsByTagName("content").item(0).getFirstChild().getNodeValue());
				poverty.setRelaseName(ele.getElementsByTagName("createUserName").item(0).getFirstChild().getNodeValue());
				poverty.setReleaseTime(ele.getElementsByTagName("createDateTime").item(0).getFirstChild().getNodeValue());
				poverty.setImage(ele.getElementsByTagName("icon").item(0).getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * 获取乡镇列表
	 * 
	 * @param id
	 * @return
	 */
	public List<PovertyPeople> getPovertyPeopleList(String id) {
		// Township lists reuse PovertyPeople, with townshipId stored as id and townshipName as
		// title.
		String url = baseUrl + "/GetAllTownship.aspx";
		String parameter = DESUtil.encrypt(id);
		List<PovertyPeople> dataSources = new ArrayList<PovertyPeople>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				PovertyPeople poverty = new PovertyPeople();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("townshipId").item(0)
						.getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("townshipName")
						.item(0).getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	/**
	 * 获取乡镇村的列表
	 * 
	 * @param userId
	 * @param townshipId
	 * @return
	 */
	public List<PovertyCQCM> getTownStringList(String userId,String townshipId) {
		// Calls the same page as getTownAddressList but keeps only the village name and id, in a
		// PovertyCQCM.
		String url = baseUrl + "/GetAllVillageByTownshipId.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+townshipId);
		List<PovertyCQCM> dataSources = new ArrayList<PovertyCQCM>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				PovertyCQCM poverty = new PovertyCQCM();
				Element ele = (Element) items.item(i);
				poverty.setName(ele.getElementsByTagName("villageName").item(0)
						.getFirstChild().getNodeValue());
				poverty.setId(ele.getElementsByTagName("villageId")
						.item(0).getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * 获取乡镇村的列表
	 * 
	 * @param userId
	 * @param townshipId
	 * @return
	 */
	public List<PovertyPeople> getTownAddressList(String userId,String townshipId) {
		// Same request as getTownStringList; this variant maps into PovertyPeople and also reads
		// villageIcon, which must then be present and non-empty in every row.
		String url = baseUrl + "/GetAllVillageByTownshipId.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+townshipId);
		List<PovertyPeople> dataSources = new ArrayList<PovertyPeople>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				PovertyPeople poverty = new PovertyPeople();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("villageId")
						.item(0).getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("villageName").item(0)
						.getFirstChild().getNodeValue());
				// villageIcon is stored as the image path and is read with the same chained call,
				// so an empty icon tag throws.
				poverty.setImagepath(ele.getElementsByTagName("villageIcon").item(0)
						.getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * 获取标准列表
	 * 
	 * @param id
	 * @return
	 */
	public List<PovertyPeople> getPovertyStandandList(String id) {
		// Standards come back as id and name pairs in PovertyPeople; getStandarList below calls
		// the same page and keeps only the names.
		String url = baseUrl + "/GetIdentifyISOList.aspx";
		String parameter = DESUtil.encrypt(id);
		List<PovertyPeople> dataSources = new ArrayList<PovertyPeople>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				PovertyPeople poverty = new PovertyPeople();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("identifyISOId").item(0)
						.getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("identifyISOName")
						.item(0).getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	/**
	 * 获取标准列表
	 * 
	 * @param id
	 * @return
	 */
	public List<String> getStandarList(String id) {
		// Returns just the identifyISOName texts, in reply order, which suits lists that show
		// names and then look up ids by position.
		String url = baseUrl + "/GetIdentifyISOList.aspx";
		String parameter = DESUtil.encrypt(id);
		List<String> dataSources = new ArrayList<String>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				
				Element ele = (Element) items.item(i);
				
				dataSources.add(ele.getElementsByTagName("identifyISOName")
						.item(0).getFirstChild().getNodeValue());
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	/**
	 * 获取贫困人信息列表
	 * 
	 * @param userId
	 * @param name
	 * @param town
	 * @param village
	 * @param standardId
	 * @param currentIndex
	 * @param size
	 * @return
	 */
	public List<PovertyDetailInfo> getPovertyPersonList(String userId,String name, String town,
			String village, String standardId, int currentIndex, String size) {
		// Seven fields are sent; here the paging values come last, after the four filters, unlike
		// the list methods above where they follow the first field.
		String url = baseUrl + "/GetHelpPoorDetailedInfoListByQuery.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+name + encrytionIv + town
				+ encrytionIv + village + encrytionIv + standardId
				+ encrytionIv + currentIndex + encrytionIv + size);
		List<PovertyDetailInfo> dataSources = new ArrayList<PovertyDetailInfo>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				PovertyDetailInfo poverty = new PovertyDetailInfo();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0)
						.getFirstChild().getNodeValue());
				// The household name is used as the title, and the household attribute and poverty
				// cause texts fill the detail and reason.
				poverty.setTitle(ele.getElementsByTagName("houseHoldernName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setPovertydetail(ele.getElementsByTagName(
						"houseHoldAttributeInfo").item(0).getFirstChild()
						.getNodeValue());
				poverty.setReason(ele.getElementsByTagName("mainCausesPovertyInfo")
						.item(0).getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;
		}
		}
		return dataSources;
	}
	
	/**
	 * 获取扶贫信息详情
	 * 
	 * @param userId
	 * @param id
	 * @return
	 */
	public PovertyDetailInfo getPovertyPersonBasicList(String userId,String id) {
		String url = baseUrl + "/GetHelpPoorDetailedInfoByHelpPoorId.aspx";
		// The result stays null unless the server answers "0", so callers must null-check before
		// reading any field.
		PovertyDetailInfo poverty= null;
		String parameter = DESUtil.encrypt(userId+encrytionIv+id);
		List<PovertyDetailInfo> dataSources = new ArrayList<PovertyDetailInfo>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			
				poverty = new PovertyDetailInfo();
				Element ele = (Element) items.item(0);
				// These fields are read from root, not from the array element, so each takes the
				// first matching tag anywhere in the reply.
				poverty.setId(root.getElementsByTagName("id").item(0)
						.getFirstChild().getNodeValue());
				// Title and houseHoldernName are filled from the same tag, so both hold the
				// household name.
				poverty.setTitle(root.getElementsByTagName("houseHoldernName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setPovertydetail(root.getElementsByTagName(
						"houseHoldAttributeInfo").item(0).getFirstChild()
						.getNodeValue());
				poverty.setReason(root.getElementsByTagName("mainCausesPovertyInfo")
						.item(0).getFirstChild().getNodeValue());
				poverty.setHouseHoldernName(root.getElementsByTagName("houseHoldernName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setIdCardNum(root.getElementsByTagName("idCardNum")
						.item(0).getFirstChild().getNodeValue());
				poverty.setHousePhoto(root.getElementsByTagName("housePhoto")
						.item(0).getFirstChild().getNodeValue());
				poverty.setAverageIncom(root.getElementsByTagName("averageIncom")
						.item(0).getFirstChild().getNodeValue());
				poverty.setFarPoorMarkName(root.getElementsByTagName("farPoorMarkName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setLinkPhone(root.getElementsByTagName("linkPhone")
						.item(0).getFirstChild().getNodeValue());
				poverty.setIdentifyISOInfo(root.getElementsByTagName("identifyISOInfo")
						.item(0).getFirstChild().getNodeValue());
				// The reply tag is "attachment", and its text is stored through setAttchment.
				poverty.setAttchment(root.getElementsByTagName("attachment")
						.item(0).getFirstChild().getNodeValue());
				poverty.setHomeOwnership(root.getElementsByTagName("homeOwnership")
						.item(0).getFirstChild().getNodeValue());
				poverty.setHelpPrincipalName(root.getElementsByTagName("helpPrincipalName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setOrganizationInfo(root.getElementsByTagName("organizationInfo")
						.item(0).getFirstChild().getNodeValue());
				poverty.setHelpPrincipalPositionInfo(root.getElementsByTagName("helpPrincipalPositionInfo")
						.item(0).getFirstChild().getNodeValue());
				poverty.setHousePeopleNum(root.getElementsByTagName("housePeopleNum")
						.item(0).getFirstChild().getNodeValue());
		}
		}
		return poverty;
	}
	
	/**
	 * Fetches one user by id and maps id, email, mobile, name, number, sex and organization; it
	 * returns null unless the status is "0".
	 */
	public HSDSPersonInfo getHSDSPerson(String userId){
		String url = baseUrl + "/GetUserById.aspx";
		HSDSPersonInfo poverty= null;
		String parameter = DESUtil.encrypt(userId);
		List<PovertyDetailInfo> dataSources = new ArrayList<PovertyDetailInfo>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			
				poverty = new HSDSPersonInfo();
				Element ele = (Element) items.item(0);
				// As in getPovertyPersonBasicList, every tag is looked up from root, so the first
				// match in the whole reply is used.
				poverty.setId(root.getElementsByTagName("id").item(0)
						.getFirstChild().getNodeValue());
				poverty.setEmail(root.getElementsByTagName("email")
						.item(0).getFirstChild().getNodeValue());
				poverty.setMobile(root.getElementsByTagName(
						"mobile").item(0).getFirstChild()
						.getNodeValue());
				poverty.setName(root.getElementsByTagName("name")
						.item(0).getFirstChild().getNodeValue());
				poverty.setNumber(root.getElementsByTagName("number")
						.item(0).getFirstChild().getNodeValue());
				poverty.setSex(root.getElementsByTagName("sex")
						.item(0).getFirstChild().getNodeValue());
				poverty.setOrganization(root.getElementsByTagName("organization")
						.item(0).getFirstChild().getNodeValue());
		}
		}
		return poverty;
	}
	
	
	
	/**
	 * 获取反馈信息列表
	 * 
	 * @param userId
	 * @param id
	 * @param currentIndex
	 * @param size
	 * @return
	 */
	public List<PovertyPersonInfo> getPovertyPersonBackList(String userId,String id,
			int currentIndex, String size) {
		// Sends userId, the record id and then paging, and maps each array element into a
		// PovertyPersonInfo.
		String url = baseUrl + "/GetHelpPoorFeedBackList.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+id + encrytionIv
				+ currentIndex + encrytionIv + size);
		List<PovertyPersonInfo> dataSources = new ArrayList<PovertyPersonInfo>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				PovertyPersonInfo poverty = new PovertyPersonInfo();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0)
						.getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("title")
						.item(0).getFirstChild().getNodeValue());
				poverty.setPersonName(ele.getElementsByTagName("principalName").item(0)
						.getFirstChild().getNodeValue());
				poverty.setPlaceName(ele.getElementsByTagName("principalOrganName")
						.item(0).getFirstChild().getNodeValue());
				poverty.setContent(ele.getElementsByTagName("visitContent").item(0)
						.getFirstChild().getNodeValue());
				// Both time fields are filled from the same visitTime tag, so time1 and time2
				// always hold the same text.
				poverty.setTime1(ele.getElementsByTagName("visitTime").item(0)
						.getFirstChild().getNodeValue());
				poverty.setTime2(ele.getElementsByTagName("visitTime").item(0)
						.getFirstChild().getNodeValue());
				poverty.setResult(ele.getElementsByTagName("visitEffect").item(0)
						.getFirstChild().getNodeValue());
				poverty.setPhone(ele.getElementsByTagName("principalPhone").item(0)
						.getFirstChild().getNodeValue());
				poverty.setAttachment(ele.getElementsByTagName("attachment").item(0)
						.getFirstChild().getNodeValue());
				// The post and work unit come from helpPrincipalPositionInfo and organizationInfo
				// and are stored as post and work name.
				poverty.setPost(ele.getElementsByTagName("helpPrincipalPositionInfo").item(0)
						.getFirstChild().getNodeValue());
				poverty.setWorkName(ele.getElementsByTagName("organizationInfo").item(0)
						.getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * 疑惑事件
	 * @param userId
	 * @param name
	 * @param sex
	 * @param townInfo
	 * @param linkPhone
	 * @param address
	 * @param type
	 * @param categorInfo
	 * @param contentCategorInfo
	 * @param contentBody
	 * @param isOpen
	 * @param theme
	 * @return
	 */
	public String saveSayAsk(String userId,String name,String sex,String townInfo,String linkPhone,String address,String type,String categorInfo,String contentCategorInfo,String contentBody,String isOpen,String theme){
		// Ten fields go into the encrypted parameter; theme and contentBody are left out of it and
		// sent as separate plain form fields, so their text is not bound by the separator.
		String url=baseUrl+"/SaveDoubtGrasp.aspx"; 
		String parameter=DESUtil.encrypt(userId+encrytionIv+name+encrytionIv+sex+encrytionIv+townInfo+encrytionIv+linkPhone+encrytionIv+address+encrytionIv+type+encrytionIv+categorInfo+encrytionIv+contentCategorInfo+encrytionIv+isOpen
				);
		result="-1";
		Map<String, String> params=new HashMap<String, String>();
		params.put("p", parameter);
		params.put("contentBody", contentBody);
		params.put("theme", theme);
		
		Element root;
		try {
			// POST is used here, and both parse exceptions fall through to the preset "-1" by
			// nulling root.
			root = HttpFun.submitPostData(url, params, "UTF-8");
		} catch (SAXException e) {
			root=null;
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			root=null;
			e.printStackTrace();
		}
		
		if (root != null) {
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
		}
		return result;
	}
	
	
	/**
	 * 获取疑惑事件类型
	 * 
	 * @param id
	 * @return
	 */
	public List<String> getSayEvent(String id) {
		// Returns only the category names, in reply order; an empty list means no reply or a
		// non-zero status.
		String url = baseUrl + "/GetGraspCategoryDictList.aspx";
		String parameter = DESUtil.encrypt(id);
		List<String> dataSources = new ArrayList<String>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				
				Element ele = (Element) items.item(i);
				
				dataSources.add(ele.getElementsByTagName("graspCategoryName")
						.item(0).getFirstChild().getNodeValue());
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * 获取华商大富生类型
	 * 
	 * @param id
	 * @return
	 */
	public List<String> getHSDSclassify(String id) {
		// Commodity type names only, read from commodityTypeName in each array element.
		String url = baseUrl + "/GetCommodityTypeDictList.aspx";
		String parameter = DESUtil.encrypt(id);
		List<String> dataSources = new ArrayList<String>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				
				Element ele = (Element) items.item(i);
				
				dataSources.add(ele.getElementsByTagName("commodityTypeName")
						.item(0).getFirstChild().getNodeValue());
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * 获取华商大富生单位
	 * 
	 * @param id
	 * @return
	 */
	public List<String> getHSDSUnit(String id) {
		// Commodity unit names only, read from commodityUnitName in each array element.
		String url = baseUrl + "/GetCommodityUnitDictList.aspx";
		String parameter = DESUtil.encrypt(id);
		List<String> dataSources = new ArrayList<String>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				
				Element ele = (Element) items.item(i);
				
				dataSources.add(ele.getElementsByTagName("commodityUnitName")
						.item(0).getFirstChild().getNodeValue());
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**************************************************************互商******************************************************************************/
	
	public List<HSDSCommodityInfo> getHSDSPublicList(String userId,int start,String size,String theme,String cantheck,String bos,String type) {
		// Seven fields are sent: userId, start index, size, theme, the check flag, the buy or sell
		// flag and the type.
		String url = baseUrl + "/GetCommodityInfoList.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+start+
				encrytionIv+size
				+encrytionIv+theme+encrytionIv+
				cantheck+encrytionIv+bos+encrytionIv+type);
		
		List<HSDSCommodityInfo> dataSources = new ArrayList<HSDSCommodityInfo>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				HSDSCommodityInfo poverty = new HSDSCommodityInfo();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("title").item(0).getFirstChild().getNodeValue());
				poverty.setContactName(ele.getElementsByTagName("contactName").item(0).getFirstChild().getNodeValue());
				poverty.setLinkPhone(ele.getElementsByTagName("linkPhone").item(0).getFirstChild().getNodeValue());
				poverty.setClicksNum(ele.getElementsByTagName("clicksNum").item(0).getFirstChild().getNodeValue());
				poverty.setIcon(ele.getElementsByTagName("icon").item(0).getFirstChild().getNodeValue());
				// createDateTime is stored as the row's time without any parsing or reformatting.
				poverty.setTime(ele.getElementsByTagName("createDateTime").item(0).getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * Although it looks up one commodity by id, it returns a list with one entry per array
	 * element, and every one of the twelve tags must be present and non-empty.
	 */
	public List<HSDSDetailInfo> getHSDSPublicDetail(String userId,String commodityInfoId) {
		String url = baseUrl + "/GetCommodityById.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+commodityInfoId);
		List<HSDSDetailInfo> dataSources = new ArrayList<HSDSDetailInfo>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				HSDSDetailInfo poverty = new HSDSDetailInfo();
				Element ele = (Element) items.item(i);
				poverty.setId(ele.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
				poverty.setTitle(ele.getElementsByTagName("title").item(0).getFirstChild().getNodeValue());
				poverty.setContactName(ele.getElementsByTagName("contactName").item(0).getFirstChild().getNodeValue());
				poverty.setLinkPhone(ele.getElementsByTagName("linkPhone").item(0).getFirstChild().getNodeValue());
				poverty.setUnitPrice(ele.getElementsByTagName("unitPrice").item(0).getFirstChild().getNodeValue());
				poverty.setNumber(ele.getElementsByTagName("number").item(0).getFirstChild().getNodeValue());
				poverty.setType(ele.getElementsByTagName("type").item(0).getFirstChild().getNodeValue());
				poverty.setAudit(ele.getElementsByTagName("audit").item(0).getFirstChild().getNodeValue());
				poverty.setProductDescription(ele.getElementsByTagName("productDescription").item(0).getFirstChild().getNodeValue());
				poverty.setAttachment(ele.getElementsByTagName("attachment").item(0).getFirstChild().getNodeValue());
				poverty.setSpecifications(ele.getElementsByTagName("specifications").item(0).getFirstChild().getNodeValue());
				poverty.setUnit(ele.getElementsByTagName("unit").item(0).getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	
	
	/*************************************************************疑惑*********************************************************************************/
	
	/**
	 * 获取疑惑类型
	 * 
	 * @param id
	 * @return
	 */
	public List<String> getAskEvent(String id) {
		// Reads doubtCategoryName from each array element into a list of names, in reply order.
		String url = baseUrl + "/GetDoubtCategoryDictList.aspx";
		String parameter = DESUtil.encrypt(id);
		List<String> dataSources = new ArrayList<String>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				
				Element ele = (Element) items.item(i);
				
				dataSources.add(ele.getElementsByTagName("doubtCategoryName")
						.item(0).getFirstChild().getNodeValue());
			}
			return dataSources;}
		}
		return dataSources;
	}
	static boolean mailFlag;
	static boolean currentFlag;
	static Object currentObject;
	/**
	 * Entries have no leading slash, while baseUrl has no trailing one, so anything joining them
	 * must insert "/" between the two.
	 */
	public static final String[] newsType = new String[]{//每个item对应的请求地址
		"GetAnnouncementsListByUserIdAndOrganId.aspx",
		"GetProductCaseList.aspx",
		"GetMarketingPlanList.aspx",
		"GetThirdPartyDynamicsList.aspx",
		"GetCompetitiveDynamicsList.aspx",};
	/**
	 * 保存买卖信息
	 * @param userId
	 * @param commodityInfoId
	 * @param type
	 * @param unit
	 * @param number
	 * @param unitPrice
	 * @param contactName
	 * @param linkPhone
	 * @param buyOrSell
	 * @param attachurl
	 * @param title
	 * @param productDescription
	 * @return
	 */
	public String SaveHSDSBuySell(String userId,String commodityInfoId,String type,String unit,String number,String unitPrice,String contactName,String linkPhone,String buyOrSell,String attachurl,String title,String productDescription){
		// Ten fields are encrypted, ending with the attachment address; title and
		// productDescription are sent as plain form fields beside p.
		String url=baseUrl+"/SaveCommodityInfo.aspx"; 
		String parameter=DESUtil.encrypt(userId+encrytionIv+commodityInfoId+
				encrytionIv+type
				+encrytionIv+unit+encrytionIv+
				number+encrytionIv+unitPrice+encrytionIv+contactName+encrytionIv+linkPhone+encrytionIv+buyOrSell+encrytionIv+attachurl);
		Map<String, String> params=new HashMap<String, String>();
		params.put("p", parameter);
		params.put("title", title);
		params.put("productDescription", productDescription);
		
		Element root;
		try {
			root = HttpFun.submitPostData(url, params, "UTF-8");
		} catch (SAXException e) {
			root=null;
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			root=null;
			e.printStackTrace();
		}
		
		if (root != null) {
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
		}else {
			// Any failure to get a parsed reply, including the two caught parse exceptions, is
			// reported as "-1".
			result="-1";
		}
		return result;
	}
	
	/**
	 * 获取内容类型
	 * 
	 * @param id
	 * @return
	 */
	public List<String> getSayAskContent(String id) {
		// Same page and mapping as getMidaTypeList: the contentCategorName of each array element,
		// in reply order.
		String url = baseUrl + "/GetContentCategorDictList.aspx";
		String parameter = DESUtil.encrypt(id);
		List<String> dataSources = new ArrayList<String>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				
				Element ele = (Element) items.item(i);
				
				dataSources.add(ele.getElementsByTagName("contentCategorName")
						.item(0).getFirstChild().getNodeValue());
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	/**
	 * 获取疑惑列表
	 * 
	 * @param id
	 * @param theme
	 * @param contactName
	 * @param contactPhone
	 * @param start
	 * @param end
	 * @param type
	 * @param currentIndex
	 * @param size
	 * @return
	 */
	public List<SayAskSellectInfo> getSayAskMassageList(String id,String theme,String contactName,String contactPhone,String start,String end,String type,int currentIndex,String size) {
		// Nine fields are sent, with the date range as start and end, followed by type and then
		// paging.
		String url = baseUrl + "/GetDoubtGraspList.aspx";
		String parameter = DESUtil.encrypt(id+encrytionIv+theme+encrytionIv+contactName+encrytionIv+contactPhone+encrytionIv+start+encrytionIv+end+encrytionIv+type+encrytionIv+currentIndex+encrytionIv+size);
		List<SayAskSellectInfo> dataSources = new ArrayList<SayAskSellectInfo>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				SayAskSellectInfo poverty = new SayAskSellectInfo();
				Element ele = (Element) items.item(i);
				poverty.setTheme(ele.getElementsByTagName("theme").item(0).getFirstChild().getNodeValue());
				poverty.setEvent_type(ele.getElementsByTagName("categorInfo").item(0).getFirstChild().getNodeValue());
				poverty.setContent_type(ele.getElementsByTagName("contentCategorInfo").item(0).getFirstChild().getNodeValue());
				poverty.setContent(ele.getElementsByTagName("contentBody").item(0).getFirstChild().getNodeValue());
				// A reply may be empty, so it is read with childValue, which yields "" for an
				// empty tag; the other tags still must carry text.
				poverty.setBackmassage(childValue(ele, "replyContent"));
				poverty.setIsback(ele.getElementsByTagName("isDoubtReplyState").item(0).getFirstChild().getNodeValue());
				poverty.setIspublic(ele.getElementsByTagName("isOpen").item(0).getFirstChild().getNodeValue());
				// The creation time is stored as received, as the mail time.
				String time=ele.getElementsByTagName("createDateTime").item(0).getFirstChild().getNodeValue();
				poverty.setEmailTime(time);
				poverty.setIscheck(ele.getElementsByTagName("isGraspCheckState").item(0).getFirstChild().getNodeValue());
				dataSources.add(poverty);
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	
	
	/**
	 * 保存反馈信息
	 * 
	 * @param userId
	 * @param id
	 * @param name
	 * @param title
	 * @param content
	 * @param backTime
	 * @return
	 */
	public int SavePovertyBack(String userId,String id, String name,String title,String content,String backTime){
		// Six fields are sent by GET, ending with the feedback time as given by the caller.
		String url=baseUrl+"/SaveHelpPoorFeedBackInfo.aspx"; 
		String parameter=DESUtil.encrypt(userId+encrytionIv+id+encrytionIv+name+encrytionIv+title+encrytionIv+content+encrytionIv+backTime);
		
		Element root=HttpFun.GetHttp(url+"?p="+parameter);
		if (root != null) {
			
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
				
				// Success maps to 0 and every other outcome, including no reply, to 1; the
				// server's own code stays available in result.
				return 0;
			}
		}
		return 1;
	}
	
	
	/**
	 * 获取视频列表
	 * 
	 * @param userId
	 * @param currentIndex
	 * @param size
	 * @param firtId
	 * @param secId
	 * @param thirId
	 * @return
	 */
	public List<Video> getViedeoList(String userId,int currentIndex,String size,String firtId,String secId,String thirId) {
		// Sends userId, paging and three category ids, and maps each array element into a Video.
		String url = baseUrl + "/GetOnlineLearningInfoDiffusionList.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+currentIndex+encrytionIv+size+
				encrytionIv+firtId+encrytionIv+secId+encrytionIv+thirId);
		List<Video> dataSources = new ArrayList<Video>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				Video video = new Video();
				Element ele = (Element) items.item(i);
				video.setTitle(ele.getElementsByTagName("title").item(0).getFirstChild().getNodeValue());
				video.setId(ele.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
				video.setCreateDateTime(ele.getElementsByTagName("createDateTime").item(0).getFirstChild().getNodeValue());
				// The overview tag is stored as the image path, while icon is stored separately
				// further down.
				video.setImagePath(ele.getElementsByTagName("overview").item(0).getFirstChild().getNodeValue());
				video.setContent(ele.getElementsByTagName("content").item(0).getFirstChild().getNodeValue());
				video.setVideoTtitle(ele.getElementsByTagName("videoTitle").item(0).getFirstChild().getNodeValue());
				// The video path is read from a tag spelled videoPatch in the reply.
				video.setVideoPath(ele.getElementsByTagName("videoPatch").item(0).getFirstChild().getNodeValue());
				video.setIcon(ele.getElementsByTagName("icon").item(0).getFirstChild().getNodeValue());
				dataSources.add(video);
			}
			return dataSources;
		}}
		return dataSources;
	}
	
	/**
	 * Returns the urlString of the first array element on success and "" otherwise, so an empty
	 * string means no usable address.
	 */
	public String getUrlStr(String firtId,String secId) {
		String url = baseUrl + "/GetUrlInfo.aspx";
		String parameter = DESUtil.encrypt(firtId+encrytionIv+secId);
		String urlString="";
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
				
				// Only the first array element is read; with status "0" but no array element this
				// cast receives null and the next call throws.
				Element ele = (Element) items.item(0);
				urlString=ele.getElementsByTagName("urlString").item(0)
						.getFirstChild().getNodeValue();
			
			
		}}
		return urlString;
	}
	
	
	
	/**
	 * Returns the commodityInfoHtml text, or null when there is no reply, a non-zero status or no
	 * array element.
	 */
	public String getShareUrl(String userId,String commid) {
		String url = baseUrl + "/GetCommodityHtmlById.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+commid);
		List<Video> dataSources = new ArrayList<Video>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		String poverty=null;
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			// Each element overwrites the previous value, so with several array elements the last
			// one wins.
			for (int i = 0; i < items.getLength(); i++) {
				
				Element ele = (Element) items.item(i);
				poverty=ele.getElementsByTagName("commodityInfoHtml").item(0)
						.getFirstChild().getNodeValue();
			}
			return poverty;}
		}
		return poverty;
	}
	
	
	
	
	
	
	/**
	 * 地址
	 * @param firtId
	 * @param secId
	 * @return
	 */
	public List<OnlineUrl> getUrlList(String firtId,String secId) {
		// Each array element becomes an OnlineUrl with title, icon as image path, and the target
		// address.
		String url = baseUrl + "/GetUrlInfoList.aspx";
		String parameter = DESUtil.encrypt(firtId+encrytionIv+secId);
		List<OnlineUrl> dataSources = new ArrayList<OnlineUrl>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				OnlineUrl onlineUrl = new OnlineUrl();
				Element ele = (Element) items.item(i);
				onlineUrl.setTitle(ele.getElementsByTagName("title").item(0)
						.getFirstChild().getNodeValue());
				onlineUrl.setImagePath(ele.getElementsByTagName("icon").item(0).getFirstChild().getNodeValue());
				onlineUrl.setUrlString(ele.getElementsByTagName("urlString").item(0).getFirstChild().getNodeValue());
				dataSources.add(onlineUrl);
			}
			return dataSources;
		}}
		return dataSources;
	}
	
	/**
	 * 获取调解列表
	 * @param userId
	 * @param searchLike
	 * @param currentIndex
	 * @param size
	 * @return
	 */
	public List<OnlineMediation> getOnlineMediationList(String userId,String searchLike,int currentIndex,String size) {
		// Sends userId, the search text and then paging, and maps each array element into an
		// OnlineMediation.
		String url = baseUrl + "/GetPostingList.aspx";
		String parameter = DESUtil.encrypt(userId+encrytionIv+searchLike
				+encrytionIv+currentIndex+encrytionIv+size);
		List<OnlineMediation> dataSources = new ArrayList<OnlineMediation>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			result=root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				OnlineMediation onlineMediation = new OnlineMediation();
				Element ele = (Element) items.item(i);
				onlineMediation.setTheme(ele.getElementsByTagName("theme").item(0)
						.getFirstChild().getNodeValue());
				onlineMediation.setTypeInfo(ele.getElementsByTagName("typeInfo").item(0).getFirstChild().getNodeValue());
				onlineMediation.setPosterName(ele.getElementsByTagName("posterName").item(0).getFirstChild().getNodeValue());
				onlineMediation.setPosterLinkPhone(ele.getElementsByTagName("posterLinkPhone").item(0).getFirstChild().getNodeValue());
				onlineMediation.setContent(ele.getElementsByTagName("content").item(0).getFirstChild().getNodeValue());
				// The three reply fields go through childValue because a posting may have no reply
				// yet; they then hold "" instead of throwing.
				onlineMediation.setReplyContent(childValue(ele, "replyContent"));
				onlineMediation.setReplyName(childValue(ele, "replyerName"));
				onlineMediation.setReplyTime(childValue(ele, "replyerTime"));
				dataSources.add(onlineMediation);
			}
			return dataSources;
		}}
		return dataSources;
	}
	
	
	/**
	 * Same page and mapping as getSayAskContent, returning contentCategorName texts in reply
	 * order.
	 */
	public List<String> getMidaTypeList(String id) {
		String url = baseUrl + "/GetContentCategorDictList.aspx";
		String parameter = DESUtil.encrypt(id);
		List<String> dataSources = new ArrayList<String>();
		Element root = HttpFun.GetHttp(url + "?p=" + parameter);
		if (root != null) {
			NodeList items = root.getElementsByTagName("array");
			
			NodeList itemsResult = root.getElementsByTagName("result");
			result=itemsResult.item(0).getFirstChild().getNodeValue();
			if(result.equals("0")){
			for (int i = 0; i < items.getLength(); i++) {
				
				Element ele = (Element) items.item(i);
				
				dataSources.add(ele.getElementsByTagName("contentCategorName")
						.item(0).getFirstChild().getNodeValue());
			}
			return dataSources;}
		}
		return dataSources;
	}
	
	
	/**
	 * Only userId, type, name and phone are encrypted; theme and content go as plain form fields,
	 * with content sent under the name contentBody.
	 */
	public String saveOnlineMedia(String userId,String type,String name,String phone,String theme,
			String content){
		String url=baseUrl+"/SavePosting.aspx"; 
		String parameter=DESUtil.encrypt(userId+encrytionIv+type+
				encrytionIv+name
				+encrytionIv+phone
				);
		Map<String, String> params=new HashMap<String, String>();
		params.put("p", parameter);
		params.put("theme", theme);
		params.put("contentBody", content);
		
		Element root;
		try {
			root = HttpFun.submitPostData(url, params, "UTF-8");
		} catch (SAXException e) {
			root=null;
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			root=null;
			e.printStackTrace();
		}
		
		if (root != null) {
			NodeList array = root.getElementsByTagName("array");
			NodeList items = root.getElementsByTagName("result");
			result=items.item(0).getFirstChild().getNodeValue();
		}else {
			// As in SaveHSDSBuySell, "-1" stands for any failure to obtain a parsed reply.
			result="-1";
		}
		return result;
	}
	
	/**
	 * Text of the first descendant with the given tag, or "" when that element is empty, e.g.
	 * <replyContent/> gives "" and <replyContent>ok</replyContent> gives "ok"; the tag itself must
	 * still exist, or item(0) is null and the call throws.
	 */
	private static String childValue(Element ele, String tag) {
		Node child = ele.getElementsByTagName(tag).item(0).getFirstChild();
		return child == null ? "" : child.getNodeValue();
	}
	
	/**
	 * Fetches prepayment data as JSON from the configured "prepayUrl" address rather than from
	 * baseUrl, and fills a ConfirmData only when the reply's msg is "OK".
	 */
	public ConfirmData getConfirPayData() throws JSONException {
		String url = Util.getNetConfigProperties().getProperty("prepayUrl");

		ConfirmData confirmData=new ConfirmData();
		JSONObject jsonObj=new JSONObject();
		// The JSONObject created above is replaced by this result; a null reply leaves confirmData
		// with no fields set.
		jsonObj= HttpUtil.getJSONObjectFromWS(url);
		if(jsonObj!=null){
			// redata is read before msg is checked, so a reply without redata throws JSONException
			// even when msg is not "OK".
			JSONObject object=jsonObj.getJSONObject("redata");
			// On any msg other than "OK" the method returns the empty ConfirmData, so callers must
			// check the result before using its fields.
			if(jsonObj.getString("msg").equals("OK")){
				confirmData.setAppid(object.getString("appid"));
				confirmData.setAppkey(object.getString("appkey"));
				confirmData.setNoncestr(object.getString("noncestr"));
				// The JSON key "package" is stored through setPackages, and each of these
				// getString calls throws JSONException if its key is missing.
				confirmData.setPackages(object.getString("package"));
				confirmData.setPartnerid(object.getString("partnerid"));
				confirmData.setPrepayid(object.getString("prepayid"));
				confirmData.setSign(object.getString("sign"));
				confirmData.setTimestamp(object.getString("timestamp"));
				// The result code comes from the top-level object, not from redata, and is set
				// only on the "OK" path.
				confirmData.setResult(jsonObj.getString("result"));
			}
		}

		return confirmData;
	}

}
