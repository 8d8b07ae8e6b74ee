/*
 * Wraps a Telberen client in a process-wide singleton that logs in, checks and binds devices,
 * loads channels and recordings, sends pan-tilt-zoom commands and fetches stream addresses. Each
 * asynchronous method starts a thread and sends one request through a request helper, which resets
 * and then sets a per-thread error code via filtration. It then posts to the caller's Handler:
 * what 0 with an optional obj on success, or what and arg1 set to the error code on failure. login
 * must run first, because it creates the client and sets its host and credentials. Address and
 * record calls look up ids in lists that getChannelList and queryRecordList fill, each guarded by
 * locking on the list.
 */
package business;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.civil.device.BindDevice;
import com.telberen.client.api.civil.device.CheckDeviceBindOrNot;
import com.telberen.client.api.civil.device.GetDeviceListEx;
import com.telberen.client.api.civil.user.UserLogin;
import com.telberen.client.api.dms.common.ControlPTZ;
import com.telberen.client.api.dms.common.GetTransferStream;
import com.telberen.client.api.dms.common.QueryRecords;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Business 
{
  /**
   * Log tag for every message this class writes.
   */
  public static final String tag = "Business";
  /**
   * Timeout passed for the stream-address and record-query requests, in place of the 5000 that the
   * one-argument request helper uses.
   */
  public static final int DMS_TIMEOUT = 60000;
  
  // Each request thread keeps its own code, so requests running at once don't overwrite each other's.
  private final ThreadLocal<Integer> mErrorCode = new ThreadLocal<Integer>()
  {
    @Override
    protected Integer initialValue()
    {
      // Zero means no error, so a thread that has not yet sent a request reads success.
      return 0;
    }
  };
  /**
   * Filled by getChannelList and searched by getChannel, and every access locks on this list
   * object. getChannelList posts this same object to its handler rather than a copy.
   */
  private List<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();
  /**
   * Filled by queryRecordList and searched by getRecord under the same lock-on-the-list rule.
   * queryRecordList also posts this same object to its handler.
   */
  private List<RecordInfo> mRecordInfoList = new ArrayList<RecordInfo>();
  
  /**
   * Holder class: the JVM initializes it, and so creates the single Business, only when
   * getInstance first reads it, and class initialization runs once even with several threads.
   */
  private static class Instance  
  { 
    static Business instance = new Business(); 
  } 
  
  public static Business getInstance()  
  { 
    return Instance.instance;
  }
  
  /**
   * Sends a request with a fixed 5000 timeout and returns the response typed as whatever response
   * type the caller assigns it to. The IOException is rethrown unchanged, and the callers turn it
   * into error code 999.
   */
  private <T extends TelberenResponse> T request(TelberenRequest req) throws IOException
  {
    T resp = null;
    // Cleared before each request so that a code left over from an earlier call on this thread is
    // not read as this call's result.
    mErrorCode.set(0);

    if(req != null)
    {
      try
      {
        resp = m_client.request(req, 5000);
      }
      catch(IOException er)
      {
        throw er;
      }
    }
    
    filtration(resp);
    return resp;
  }
  
  /**
   * Same as the helper above, but with the caller's timeout; the address and record calls pass
   * DMS_TIMEOUT here.
   */
  private <T extends TelberenResponse> T request(TelberenRequest req, int timeOut) throws IOException
  {
    T resp = null;
    mErrorCode.set(0);
    
    try
    {
      resp = m_client.request(req, timeOut);
    }
    catch(IOException er)
    {
      throw er;
    }
 
    filtration(resp);
    return resp;
  }
  
  /**
   * Maps a response to the thread's error code. HTTP 200 with API code 0 or 1000 leaves it at 0,
   * HTTP 200 with another API code stores that API code, and any other HTTP status stores the
   * status. For example, HTTP 401 yields 401, while HTTP 200 with API code 3001 yields 3001, so
   * both kinds of code share one integer.
   */
  private void filtration(TelberenResponse mTelberenResponse)
  {
      if (mTelberenResponse.getCode() == HttpCode.SC_OK) 
      {
          switch (mTelberenResponse.getApiRetCode()) 
          {
          case 0:
          case 1000:
              break;
          default:
              mErrorCode.set(mTelberenResponse.getApiRetCode());
          }
      } 
      else 
      {
          mErrorCode.set(mTelberenResponse.getCode());
      }
  }
  
  
  /**
   * Registers the client environment under "phone" with the given id and creates the client.
   * m_client stays null until this runs, so no request can be sent before it. Always returns true.
   */
  public boolean init(String clientUuid)
  {  
    TelberenClientEnvironment.setClient("phone", clientUuid);
    m_client = new TelberenClient(); 
    
    Log.d(tag, "Set Client OK");
    return true;
  }
  

  
  /**
   * Last host passed to login; empty until then.
   */
  String m_host = "";
  public String getHost()
  {
    return m_host;
  }

  private TelberenClient m_client;
  /**
   * Lets init run only on the first login. Later logins reuse the same client and just replace the
   * host and credentials.
   */
  private boolean mInit = false;
  /**
   * Host and credentials are set on the caller's thread before the login thread starts, so they
   * are in place when UserLogin goes out. On success the handler gets what 0; on failure, what and
   * arg1 carry the error code.
   */
  public void login( final String clientUuid, final String host, final String userName, final String passwrod, final String appKey, final String appSecret, final Handler handler)
  {
    if( !mInit )
    {
      init(clientUuid);
      mInit = true;
    }
    m_host = host;
    m_client.setHost(host);
    Log.d(tag, "Set Host OK");
    
    // The plain password is never handed to the client; only the MD5Helper.encodeToLowerCase
    // result goes to setAuthWithMd5.
    String md5Pssword = MD5Helper.encodeToLowerCase(passwrod);
    m_client.setAuthWithMd5(userName, md5Pssword, appKey, appSecret);
    Log.d(tag, "Set Auth OK");
    
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {  
        UserLogin req = new UserLogin();
        req.data.appId = "YOUR_APP_ID";
        // The device model string is sent as the client name.
        req.data.clientName = Build.MODEL;

        UserLogin.Response resp = null;
        try 
        {
          resp = Business.this.request(req);
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          // 999 stands for a request that threw, since no server code exists in that case.
          mErrorCode.set(999);
        }
        
        // Success needs both a response and a zero code, so a response whose HTTP or API code was
        // rejected by filtration still counts as a failure.
        if(resp!=null && mErrorCode.get()==0)
        {
          Log.d(tag, "login success" + resp.data.username);
          // Kept from the login response on this instance.
          username = resp.data.username;
          phoneNumber = resp.data.phoneNumber;
          handler.obtainMessage(0).sendToTarget();
        }  
        else
        {
          Log.d(tag, "login faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget();
        }
      }
    }).start();
  }
  

  private String username;
  private String phoneNumber;    
  
  
  /**
   * Synchronous: sends one ControlPTZ on the calling thread and blocks until the response arrives
   * or an IOException is thrown. Duration goes through Integer.parseInt, so a non-numeric string
   * throws NumberFormatException before anything is sent. Filtration errors do not throw; they
   * stay in the calling thread's error code, which asynControlPTZ checks afterwards.
   */
  public ControlPTZ.Response   controlPTZ(String Operation, int V, String Duration, int H, double Z, String optional,String devId) 
      throws IOException
  {
    ControlPTZ req = new ControlPTZ();
    req.data.body.Operation = Operation;
    req.data.body.V = V;
    req.data.body.Duration = Integer.parseInt(Duration);
    req.data.body.H = H;
    req.data.body.Z = Z;
    req.data.optional = optional;
    req.data.devId = devId;
    
    ControlPTZ.Response resp = request(req);
    return resp;
  }
  
  /**
   * Turns a direction into a "move" call. Up and down put the speed into V with plus and minus
   * signs, left and right put it into H with minus and plus, and the diagonals set both with the
   * matching signs. zoomin and zoomout keep V and H at 0 and send Z as 0.5 and 2.0, and stop sends
   * zeros with Z 1.0. Example: down with speed -5 and channel 2 sends V -5, H 0, Z 1.0 and
   * optional "2".
   */
  public void asynControlPTZ(final ChannelInfo.PtzOperation operation, final int speed, final int duration, final int chnlIndex,final String devId, final Handler handler)
  {
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {   
        // The sign of speed is dropped here, so the direction comes only from operation.
        int absSpeed = Math.abs(speed);
        ControlPTZ.Response resp = null;
        try 
        {
          
          switch(operation)
          {
            case up:
            {
              resp = Business.this.controlPTZ("move", absSpeed, Integer.toString(duration), 0,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case down:
            {
              resp = Business.this.controlPTZ("move", -absSpeed, Integer.toString(duration), 0,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case left:
            {
              resp = Business.this.controlPTZ("move", 0, Integer.toString(duration), -absSpeed,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case right:
            {
              resp = Business.this.controlPTZ("move", 0, Integer.toString(duration), absSpeed,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case leftUp:
            {
              resp = Business.this.controlPTZ("move", absSpeed, Integer.toString(duration), -absSpeed,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case rightUp:
            {
              resp = Business.this.controlPTZ("move", absSpeed, Integer.toString(duration), absSpeed,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case leftDown:
            {
              resp = Business.this.controlPTZ("move", -absSpeed, Integer.toString(duration), -absSpeed,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case RightDown:
            {
              resp = Business.this.controlPTZ("move", -absSpeed, Integer.toString(duration), absSpeed,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case zoomin:
            {
              resp = Business.this.controlPTZ("move", 0, Integer.toString(duration), 0,0.5, Integer.toString(chnlIndex),devId);
              break;
            }
            case zoomout:
            {
              resp = Business.this.controlPTZ("move", 0, Integer.toString(duration), 0,2.0, Integer.toString(chnlIndex),devId);
              break;
            }
            case stop:
            {
              resp = Business.this.controlPTZ("move", 0, Integer.toString(duration), 0,1.0, Integer.toString(chnlIndex),devId);
              break;
            }
          }
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          mErrorCode.set(999);
        }
        
        // Same success test as login: a response and a zero error code.
        if(resp!=null && mErrorCode.get()==0)
        {
          Log.d(tag, "control ptz success");
          handler.obtainMessage(0).sendToTarget();
        }  
        else
        {
          Log.d(tag, "login faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget(); 
        }
      }
    }).start();
  }
 
  /**
   * 
   * @param devSnCode
   * @description 查询设备是否已经被绑定
   */
  public void checkBindDevice(final String devSnCode, final Handler handler)
  {
    // Posts what 0 with a Boolean obj: the response's isBind flag, or false when the response
    // carries no data. Failures post the error code instead.
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {  
        CheckDeviceBindOrNot req = new CheckDeviceBindOrNot();
        req.data.deviceId = devSnCode;

        CheckDeviceBindOrNot.Response resp = null;
        try 
        {
          resp = Business.this.request(req);
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          mErrorCode.set(999);
        }
        
        if(resp==null || mErrorCode.get()!=0)
        {
          Log.d(tag, "waitDeviceOnline faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget(); 
        }  
        else
        {
          if(resp.data==null) 
          {
            Log.d(tag, "waitDeviceOnline device not found888");
            handler.obtainMessage(0,Boolean.valueOf(false)).sendToTarget();  
          }else{
            handler.obtainMessage(0,Boolean.valueOf(resp.data.isBind)).sendToTarget(); 
          }
        }
      }
    }).start();
  }

  /**
   * Looks the serial up with mode "unbind" and a one-element filter, then reports the first
   * returned device's online flag as a Boolean obj with what 0. An empty or missing device list
   * reports false rather than an error.
   */
  public void isDeviceOnline(final String devSnCode , final Handler handler)
  {
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {  
        ArrayList<String> filter = new ArrayList<String>();
        filter.add(devSnCode);
        GetDeviceListEx req = new GetDeviceListEx();
        req.data.filter = filter;
        req.data.mode = "unbind";

        GetDeviceListEx.Response resp = null;
        try 
        {
          resp = Business.this.request(req);
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          mErrorCode.set(999);
        }
        
        if(resp==null || mErrorCode.get()!=0)
        {
          Log.d(tag, "waitDeviceOnline faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget(); 
        }  
        else
        {
          if(resp.data==null || resp.data.devices == null || resp.data.devices.size() <= 0) 
          {
            Log.d(tag, "waitDeviceOnline device not found888");
            handler.obtainMessage(0,Boolean.valueOf(false)).sendToTarget();  
          }else{
            handler.obtainMessage(0,Boolean.valueOf(resp.data.devices.get(0).online)).sendToTarget(); 
          }
        }
      }
    }).start();
  }
  
  
  
  /**
   * Binds the serial with an empty GpsInfo and an empty device key. Success posts what 0 with
   * Boolean true, and any failure posts the error code in what and arg1.
   */
  public void addDevice(final String devSnCode, final Handler handler)
  {
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {  
        BindDevice.RequestData.GpsInfo gpsInfo = new BindDevice.RequestData.GpsInfo();
        BindDevice req = new BindDevice();
        req.data.gpsInfo = gpsInfo;
        req.data.deviceKey = ""; 
        req.data.deviceId = devSnCode;

        BindDevice.Response resp = null;
        try 
        {
          resp = Business.this.request(req);
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          mErrorCode.set(999);
        }
        
        if(resp!=null && mErrorCode.get()==0)
        {
           handler.obtainMessage(0, Boolean.valueOf(true) ).sendToTarget(); 
        }  
        else
        {
          Log.d(tag, "waitDeviceOnline faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget();  
        }
      }
    }).start();
  }

  
  
  /**
   * Builds one ChannelInfo per video input channel of a device. Encryption is 1 when either the
   * channel's or the device's ability text contains "HSEncrypt", and the ability bits are the OR
   * of both strings' bits. The channel is online only when both the channel and the device are.
   * Example: channel "PTZ" and device "WLAN,HSEncrypt" give encrypt 1 and ability 0x40|0x01|0x80 =
   * 0xC1.
   */
  private List<ChannelInfo> devicesElementToResult(GetDeviceListEx.ResponseData.DevicesElement devElement)
  {   
    List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
    Log.d(tag,"analyze device "+devElement.deviceId + " " + devElement.name);
    
    // A device with null videoInputChannels contributes no channels at all.
    if(devElement.videoInputChannels==null)
    {
      return channelList;
    }
    
    for(GetDeviceListEx.ResponseData.DevicesElement.VideoInputChannelsElement chnlElement : devElement.videoInputChannels)
    {
      ChannelInfo chnlInfo = new ChannelInfo();
      chnlInfo.setDeviceCode(devElement.deviceId);
      chnlInfo.setIndex(chnlElement.channelId);
      chnlInfo.setName(chnlElement.channelName);
      
      if((chnlElement.channelAbility != null) && (chnlElement.channelAbility.contains("HSEncrypt")))  
      {
    	  chnlInfo.setEncrypt(1);
      }
      else
      {
    	  if(devElement.ability != null && devElement.ability.contains("HSEncrypt"))
    	  {
    		  chnlInfo.setEncrypt(1);
    	  }
    	  else
    	  {
    		  chnlInfo.setEncrypt(0);
    	  }
      }
      
      chnlInfo.setAbility(StringToAbility(chnlElement.channelAbility) | StringToAbility(devElement.ability));
      
      // The non-short-circuit & on two booleans gives the same result as && here, and both flags
      // are read.
      if(chnlElement.channelOnline & devElement.online)
      {
    	  chnlInfo.setState(ChannelInfo.ChannelState.Online);
      }
      else
      {
    	  chnlInfo.setState(ChannelInfo.ChannelState.Offline);
      }
      channelList.add(chnlInfo);
    }
    return channelList;
  }
  
  /**
   * Turns an ability string into bit flags by substring search: WLAN 1, AlarmPIR 2, AudioTalk 8,
   * VVP2P 0x10, PTZ 0x40, HSEncrypt 0x80, CloudStorage 0x100. Bits 4 and 0x20 are never set, and
   * null gives 0. Example: "WLAN,AudioTalk,PTZ" gives 1|8|0x40 = 0x49. Because contains() is used,
   * any token that includes one of these names also sets its bit.
   */
  static public int StringToAbility(String strAbility)
  {
	  int ability = 0;
	  if(strAbility != null)
	  {
		  if(strAbility.contains("WLAN"))
		  {
			  ability = ability | 1;
		  }
		  if(strAbility.contains("AlarmPIR"))
		  {
			  ability = ability | 2;
		  }
		  if(strAbility.contains("AudioTalk"))
		  {
			  ability = ability | 8;
		  }
		  if(strAbility.contains("VVP2P"))
		  {
			  ability = ability | 0x10;
		  }
		  if(strAbility.contains("PTZ"))
		  {
			  ability = ability | 0x40;
		  }
		  if(strAbility.contains("HSEncrypt"))
		  {
			  ability = ability | 0x80;
		  }
		  if(strAbility.contains("CloudStorage"))
		  {
			  ability = ability | 0x100;
		  }
	  }
	return ability;
  }
  
  /**
   * Clears the channel list on the caller's thread before the thread starts, so getChannel returns
   * null until a reload succeeds, and the list stays empty after a failure. Channels are collected
   * into a local list and swapped in under the lock, so a reader never sees a half-built list.
   */
  public void getChannelList(final Handler handler)
  {
    synchronized(mChannelInfoList)
    {
      mChannelInfoList.clear();
    }
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {  
        GetDeviceListEx req = new GetDeviceListEx();
        req.data.filter = new ArrayList<String>();
        req.data.mode = "bind";
        
        GetDeviceListEx.Response resp = null;
        try 
        {
          resp = Business.this.request(req);
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          mErrorCode.set(999);
        }
        
        if(resp==null || mErrorCode.get()!=0)
        {
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget(); 
        }  
        else
        {
          if(resp.data==null || resp.data.devices == null ) 
          {
            // A response without a device list posts what 0 with no obj and leaves the list empty.
            handler.obtainMessage(0).sendToTarget(); 
          }else{
              List<ChannelInfo> loaded = new ArrayList<ChannelInfo>();
              for(GetDeviceListEx.ResponseData.DevicesElement devElement : resp.data.devices)
              {
                 List<ChannelInfo> list = devicesElementToResult(devElement);
                 loaded.addAll(list);
              }
              synchronized(mChannelInfoList)
              {
                 mChannelInfoList.clear();
                 mChannelInfoList.addAll(loaded);
              }
              // The handler receives the shared list itself, which a later getChannelList call
              // clears and refills.
              handler.obtainMessage(0,mChannelInfoList).sendToTarget();  
          }
        }
      }
    }).start();
  }
  
  /**
   * Linear search by uuid under the list lock. Returns null when the id is absent or the list has
   * not been loaded yet.
   */
  public ChannelInfo getChannel(String id)
  {
     synchronized(mChannelInfoList)
     {
     Iterator<ChannelInfo> iterator = mChannelInfoList.iterator();
     ChannelInfo chl;
     while(iterator.hasNext())
     {
        chl = iterator.next();
        if(chl.getUuid().equals(id))
        {
          return chl;
        }
     }
     }
     return null;
  }
  

  /**
   * An unknown channel uuid returns without starting a thread or posting any message, so the
   * handler hears nothing. Otherwise the option is "real/<index>/<bateMode>", plus "/encrypt" when
   * encrypt is non-zero, so index 0, bateMode 1 and encrypt 1 give "real/0/1/encrypt". Success
   * posts the RtspUrl string as obj.
   */
  public void AsynGetRealPlayAddress(String chnlUuid, final int bateMode, final int encrypt, final Handler handler)
  {
    ChannelInfo tmpChl = getChannel(chnlUuid);
    if(tmpChl==null)
    {
      return;
    }
    
    final ChannelInfo chl = tmpChl;
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      { 
    	String option = "real/" + chl.getIndex() + "/" + bateMode;
    	if(encrypt!=0)
    	{
    	   option+="/encrypt";
    	}
    	
        GetTransferStream req = new GetTransferStream();
        req.data.optional = option;
        req.data.devId = chl.getDeviceCode();
        
        GetTransferStream.Response resp = null;
        try 
        {
          resp = Business.this.request(req, DMS_TIMEOUT);
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          mErrorCode.set(999);
        }
        
        if(resp==null || mErrorCode.get()!=0)
        {
          Log.d(tag, "AsynGetRealPlayAddress faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget();  
        }  
        else
        {
          // A missing URL still reports success with what 0, so the receiver has to check for a
          // null obj.
          if(resp.data==null || resp.data.RtspUrl == null ) 
          {
            Log.d(tag, "AsynGetRealPlayAddress success data is null");
            handler.obtainMessage(0).sendToTarget();
            return;
          }
          
          Log.d(tag, "AsynGetRealPlayAddress success url=" + resp.data.RtspUrl);
          String realRtspUrl = resp.data.RtspUrl;
          handler.obtainMessage(0,realRtspUrl).sendToTarget();  
        }
      }
    }).start();
  }
  

  /**
   * Like the live-view call, but the option names no channel index: it is "talk", or
   * "talk/encrypt" when encrypt is non-zero, and only the channel's device code picks the target.
   * An unknown uuid is logged and nothing is posted.
   */
  public void AsynGetTalkPlayAddress(String chnlUuid, final int encrypt, final Handler handler)
  {
    ChannelInfo tmpChl = getChannel(chnlUuid);
    if(tmpChl==null)
    {
      Log.d(tag, "chl is null");
      return;
    }
    
    final ChannelInfo chl = tmpChl;
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {  
    	String option = "talk";
      	if(encrypt!=0)
      	{
    	   option+="/encrypt";
    	}
       
        GetTransferStream req = new GetTransferStream();
        req.data.optional = option;
        req.data.devId = chl.getDeviceCode();
        
        GetTransferStream.Response resp = null;
        try 
        {
          resp = Business.this.request(req, DMS_TIMEOUT);
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          mErrorCode.set(999);
        }
        
        if(resp==null || mErrorCode.get()!=0)
        {
          Log.d(tag, "AsynGetTalkPlayAddress faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget(); 
        }  
        else
        {
          if(resp.data==null || resp.data.RtspUrl == null ) 
          {
            Log.d(tag, "AsynGetTalkPlayAddress success data is null");
            handler.obtainMessage(0).sendToTarget();
            return;
          }
          
          Log.d(tag, "AsynGetTalkPlayAddress success url=" + resp.data.RtspUrl);
          String realRtspUrl = resp.data.RtspUrl;
          handler.obtainMessage(0,realRtspUrl).sendToTarget(); 
        }
      }
    }).start();
  }
  
  
  /**
   * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone, the form the
   * record query's time fields are given in. A new formatter per call keeps SimpleDateFormat
   * instances from being shared between the request threads.
   */
  private String getDateEN(long time) 
  {
      SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = new Date(time);
      String date1 = format1.format(date);
      return date1;
  }
  
  /**
   * Inverse of getDateEN, in the same default time zone. Text that does not parse returns -1 after
   * the stack trace is printed.
   */
  private long getTimeStamp(String time)
  {
      SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
      Date date = null;
      try 
      {
        date = format1.parse(time);
      } 
      catch (ParseException e) 
      {
         e.printStackTrace();
      }
      
      return (date==null)?-1: date.getTime();
  }
  

  
  /**
   * Clears the record list on the caller's thread first, so even an unknown channel, which returns
   * without posting anything, leaves the list empty. startIndex and endIndex go out as one
   * "start-end" string, so 1 and 20 give "1-20", and the times go out as getDateEN text. Each
   * returned record becomes a DeviceLocal RecordInfo with its times parsed back to milliseconds,
   * or -1 where parsing fails.
   */
  public void queryRecordList(String chnlUuid, final long startTime, final long endTime, 
		  final int startIndex, final int endIndex, final Handler handler)
  {
    synchronized(mRecordInfoList)
    {
      mRecordInfoList.clear();
    }
    ChannelInfo tmpChl = getChannel(chnlUuid);
    if(tmpChl==null)
    {
      return;
    }
    
    final ChannelInfo chl = tmpChl;
    final String strNneed = String.valueOf(startIndex)+"-"+String.valueOf(endIndex);

    final String strStartTime = getDateEN(startTime);
    final String strEndTime = getDateEN(endTime);
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {  
            QueryRecords req = new QueryRecords();
            req.data.body.BeginTime = strStartTime;
            req.data.body.Type = "All";
            req.data.body.ID = chl.getIndex();
            req.data.body.Need = strNneed;
            req.data.body.EndTime = strEndTime;
            req.data.optional ="";
            req.data.devId = chl.getDeviceCode();
            
            QueryRecords.Response resp = null;
            try 
            {
              resp = Business.this.request(req, DMS_TIMEOUT);
            } 
            catch (IOException e) 
            {
              e.printStackTrace();
              mErrorCode.set(999);
            }
        
        if(resp==null || mErrorCode.get()!=0)
        {
          Log.d(tag, "AsynGetRecordPlayAddress faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget(); 
        }  
        else
        {
          // Missing data is only logged. The code still falls through and posts what 0 with the
          // now-empty record list.
          if(resp.data==null || resp.data.Record == null ) 
          {
            Log.d(tag, "queryRecordList success data is null");
          }
          
          List<RecordInfo> loaded = new ArrayList<RecordInfo>();
          if(resp.data != null && resp.data.Record != null)
          {
        	  for(QueryRecords.ResponseData.RecordStructElement element : resp.data.Record)
        	  {
        		  RecordInfo info = new RecordInfo();
        		  info.setChnlUuid(chl.getUuid());
        		  info.setType(RecordInfo.RecordType.DeviceLocal);
        		  long dateStart = getTimeStamp(element.BeginTime);
        		  info.setStartTime(dateStart);
        		  long dateEnd = getTimeStamp(element.EndTime);
        		  info.setEndTime(dateEnd);
        		  info.setFileName(element.FileName);
        		  
        		  loaded.add(info);
        	  }
          }
          // Swapped in under the lock, as with the channel list, so getRecord never sees a partial
          // list.
          synchronized(mRecordInfoList)
          {
            mRecordInfoList.clear();
            mRecordInfoList.addAll(loaded);
          }
          handler.obtainMessage(0,mRecordInfoList).sendToTarget();  
        }
      }
    }).start();
  }

  /**
   * Linear search by record id under the list lock. Returns null when the id is absent or before
   * queryRecordList has filled the list.
   */
  public RecordInfo getRecord(String id)
  {
     synchronized(mRecordInfoList)
     {
     Iterator<RecordInfo> iterator = mRecordInfoList.iterator();
     RecordInfo red;
     while(iterator.hasNext())
     {
    	 red = iterator.next();
        if(red.getId().equals(id))
        {
          return red;
        }
     }
     }
     return null;
  }
  
  /**
   * Resolves the record id to its start and end times and delegates to the time-range overload, so
   * chnlUuid must still name a loaded channel. An unknown record id returns without posting.
   */
  public void AsynGetRecordPlayAddress(String chnlUuid, String redId, final int encrypt,Handler handler)
  {
	  RecordInfo red = getRecord(redId);
	  if(red == null)
	  {
		  Log.d(tag, "RecordInfo is null");
		  return;
	  }
	  AsynGetRecordPlayAddress(chnlUuid, red.getStartTime(),red.getEndTime(),encrypt,handler);
  }
  
  /**
   * Builds "playback/<index>/<start>-<end>", with both times cut from milliseconds to whole
   * seconds by integer division, plus "/encrypt" when asked. For example, index 2 with 90500 and
   * 120999 ms gives "playback/2/90-120". An unknown channel returns without posting, and results
   * are posted as in the live-view call.
   */
  public void AsynGetRecordPlayAddress(String chnlUuid, final long startTime,
		  final long endTime, final int encrypt, final Handler handler)
  {
    ChannelInfo tmpChl = getChannel(chnlUuid);
    if(tmpChl==null)
    {
      Log.d(tag, "chl is null");
      return;
    }
    
    final ChannelInfo chl = tmpChl;
    new Thread(new Runnable() {
      
      @Override
      public void run() 
      {
    	
    	String strTime = String.valueOf(startTime/1000);
  	  	strTime += "-";
  	  	strTime += String.valueOf(endTime/1000);
       
	    String option = "playback/"+chl.getIndex() + "/" + strTime;
	    if(encrypt!=0)
	    {
	      option+="/encrypt";
	    }
        
        GetTransferStream req = new GetTransferStream();
        req.data.optional = option;
        req.data.devId = chl.getDeviceCode();
        
        GetTransferStream.Response resp = null;
        try 
        {
          resp = Business.this.request(req, DMS_TIMEOUT);
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          mErrorCode.set(999);
        }
        
        if(resp==null || mErrorCode.get()!=0)
        {
          Log.d(tag, "AsynGetRecordPlayAddress faied" + mErrorCode.get());
          handler.obtainMessage(mErrorCode.get(),mErrorCode.get(),0).sendToTarget(); 
        }  
        else
        {
          if(resp.data==null || resp.data.RtspUrl == null ) 
          {
            Log.d(tag, "AsynGetRecordPlayAddress success data is null");
            handler.obtainMessage(0).sendToTarget();
            return;
          }
          
          Log.d(tag, "AsynGetRecordPlayAddress success url=" + resp.data.RtspUrl);
          String realRtspUrl = resp.data.RtspUrl;
          handler.obtainMessage(0,realRtspUrl).sendToTarget(); 
        }
      }
    }).start();
  }

	  //http状态码
	public final class HttpCode {
	    /**
	     * filtration compares the response's HTTP code against this value and reads none of the
	     * other constants.
	     */
	    public static final int SC_OK = 200;
	    public static final int Bad_Request = 400;
	    public static final int Unauthorized = 401;
	    public static final int Forbidden = 403;
	    public static final int Not_Found = 404;
	    public static final int Precondition_Failed = 412;
	    public static final int Internal_Server_Error = 500;
	    public static final int Service_Unavailable = 503;
	}

}
