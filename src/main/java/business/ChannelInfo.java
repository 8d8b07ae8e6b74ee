package business;

import java.util.UUID;

/**
 * 视频通道: 所属设备、通道号、名称、加密与能力位(见Business.StringToAbility)、在线状态.
 * uuid在创建时生成, 界面以它指定通道(Business.getChannel).
 */
public class ChannelInfo {

	public enum ChannelState {
		Online, Offline
	}

	public enum PtzOperation {
		up, down, left, right, leftUp, rightUp, leftDown, RightDown, zoomin, zoomout, stop
	}

	private final String uuid = UUID.randomUUID().toString();
	private String deviceCode;
	private int index;
	private String name;
	private int encrypt;
	private int ability;
	private ChannelState state = ChannelState.Offline;

	public String getUuid() {
		return uuid;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public int getAbility() {
		return ability;
	}

	public void setAbility(int ability) {
		this.ability = ability;
	}

	public ChannelState getState() {
		return state;
	}

	public void setState(ChannelState state) {
		this.state = state;
	}
}
