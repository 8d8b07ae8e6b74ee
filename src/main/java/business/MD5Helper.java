package business;

import com.telberen.utils.Utils;

// 密码MD5(小写十六进制)
public class MD5Helper {

	public static String encodeToLowerCase(String str) {
		return Utils.md5hex(str).toLowerCase();
	}
}
