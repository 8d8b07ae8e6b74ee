package business;

import java.util.UUID;

/**
 * 设备录像: 所属通道uuid、类型、起止时间(毫秒)、文件名. id在创建时生成, 界面以它指定录像(Business.getRecord).
 */
public class RecordInfo {

	public enum RecordType {
		DeviceLocal
	}

	private final String id = UUID.randomUUID().toString();
	private String chnlUuid;
	private RecordType type;
	private long startTime;
	private long endTime;
	private String fileName;

	public String getId() {
		return id;
	}

	public String getChnlUuid() {
		return chnlUuid;
	}

	public void setChnlUuid(String chnlUuid) {
		this.chnlUuid = chnlUuid;
	}

	public void setType(RecordType type) {
		this.type = type;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
