/*
 * Collects stateless helpers: a case-insensitive character sort, phone-number masking, a
 * reversible numeric encoding keyed by KEY (encode writes each byte as %n and decode reverses it),
 * random name generation with SecureRandom, a boolean flag read from the CONFIG_NAME properties
 * file, a display-name choice for a StoredUser, a JSON key test and an ID-number format check. No
 * method changes any field.
 */
package cn.draritro.gamesdk.k3.util;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.k3.entity.StoredUser;
import cn.draritro.tools.PropertiesUtil;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public final static String CONFIG_NAME = "fuse_cfg.properties";

	/**
	 * Matches each maximal run of digits. decode uses it to pull the numbers back out of encode's
	 * %n output, skipping the % signs.
	 */
	private static final Pattern PATTERN = Pattern.compile("\\d+");

	/**
	 * Its bytes, cycled by position, are added by encode and subtracted by decode, so both must
	 * use the same key for a round trip.
	 */
	private static final String KEY = "www.3kwan.cn";

	/**
	 * 根据ASCII码顺序进行字符串排序
	 */
	public static String SortByASCII(String main_body) {
		char temp_char[] = main_body.toCharArray();
		String temp_string[] = new String[temp_char.length];
		for (int i = 0; i < temp_char.length; i++) {
			temp_string[i] = String.valueOf(temp_char[i]);
		}
		// Sorts the one-character strings ignoring case. The sort is stable, so letters equal
		// apart from case keep input order: "bAa" gives "Aab", and "Ba" gives "aB".
		Arrays.sort(temp_string, String.CASE_INSENSITIVE_ORDER);

		StringBuffer result = new StringBuffer();
		for (String string : temp_string) {
			result.append(string);
		}
		return result.toString();
	}

	/**
	 * 隐藏手机号中间四位
	 * 
	 * @param number
	 * @return
	 */
	public static String dealPhoneNumber(String number) {
		// In every run of eleven digits, the first three and last four are kept and the middle
		// four are masked: 12345678901 becomes 123****8901. Input with no such run is returned
		// unchanged.
		return number.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}

	/**
	 * 解码
	 * 
	 * @param str
	 * @return
	 */
	public static String decode(String str) {
		String result = str;
		if (null != str && str.length() != 0) {
			Matcher matcher = PATTERN.matcher(str);
			List<Integer> oprators = new ArrayList<Integer>();
			try {
				while (matcher.find()) {
					oprators.add(Integer.valueOf(matcher.group()));
				}
				// Input with no digits is returned unchanged. Otherwise each number, in order, is
				// reduced by the key byte at its position and cut to one byte, undoing encode, and
				// the bytes are read as UTF-8.
				if (oprators.size() > 0) {
					byte[] bytes = new byte[oprators.size()];
					byte[] keys = KEY.getBytes();
					for (int i = 0; i < bytes.length; i++) {
						int m = i % keys.length;
						// A number 165 at a position whose key byte is 100 yields byte 65.
						bytes[i] = (byte) (oprators.get(i) - (0xFF & keys[m]));

					}
					result = new String(bytes, "utf-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 普通如"gh@!skdjs213"字符串加密
	 * 
	 * @param str
	 * @return
	 */
	public static String encode(String str) {
		String result = str;
		try {
			byte[] bytes = str.getBytes("utf-8");
			byte[] keys = KEY.getBytes();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Each UTF-8 byte, taken unsigned (0..255), is raised by the unsigned key byte at
				// position i mod key length and written as %n, so n ranges over 0..510. A byte 65
				// with key byte 100 gives %165.
				int n = bytes[i] & 0xFF;
				int m = i % keys.length;
				n += keys[m] & 0xFF;
				builder.append("%" + n);
			}
			result = builder.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	private static String getCharAndNumr(int length) {
		String val = null;
		try {
			val = "";
			Random random = new SecureRandom();
			for (int i = 0; i < length; i++) {
				// Each position is a lowercase letter or a digit with equal chance, so the result
				// has exactly length characters.
				String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
				if ("char".equalsIgnoreCase(charOrNum)) { // 字符串
					val += (char) (random.nextInt(26) + ('a'));
				} else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
					val += String.valueOf(random.nextInt(10));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			val = null;
		}
		return val;
	}

	public static boolean getMaJiaFlag(Context context) {
		String flag = PropertiesUtil.getValue4Properties(context, CONFIG_NAME,
				KWAN_MAJIA_FLAG);

		// A missing key gives false. Otherwise parseBoolean returns true only for "true" in any
		// letter case.
		return flag == null ? false : Boolean.parseBoolean(flag);
	}

	/**
	 * 生成随机用户名密码
	 * 
	 * @return
	 */
	public static String getRandomUserNameOrPassword() {
		String chars = "abcdefghijklmnopqrstuvwxyz";
		String uuid = null;
		try {
			uuid = "";
			Random random = new SecureRandom();
			// 第一个必須是字母
			uuid += chars.charAt(random.nextInt(26));
			// 先加入10 个随机数
			for (int i = 0; i < 10; i++) {
				// The result is 12 characters: one letter, ten digits, then one letter or digit,
				// for example k0123456789x.
				uuid += random.nextInt(10);
			}

			uuid += getCharAndNumr(1);
		} catch (Exception e) {
			e.printStackTrace();
			uuid = null;
		}
		return uuid;
	}

	public final static String chars = "abcdefghijklmnopqrstuvwxyz";
	/**
	 * 配置文件中马甲标识的键名
	 **/
	private static String KWAN_MAJIA_FLAG = "3KWAN_MAJIA_FLAG";

	/**
	 * 获取用户显示的名字
	 * 
	 * @param userInfo
	 * @return
	 */
	public static String getUserNickName(StoredUser userInfo) {
		String name = null;

		// Types 2 and 3 prefer the phone number, and every other type prefers nickName. Each falls
		// back to account when the preferred field is empty. A null userInfo throws
		// NullPointerException.
		switch (userInfo.accountType) {
		case 0:
		case 1:
			if (!TextUtils.isEmpty(userInfo.nickName)) {
				name = userInfo.nickName;
			} else {
				name = userInfo.account;
			}
			break;

		case 2:
		case 3:
			if (!TextUtils.isEmpty(userInfo.phone)) {
				name = userInfo.phone;
			} else {
				name = userInfo.account;
			}
			break;

		case 4:
			if (!TextUtils.isEmpty(userInfo.nickName)) {
				name = userInfo.nickName;
			} else {
				name = userInfo.account;
			}
			break;

		default:
			if (!TextUtils.isEmpty(userInfo.nickName)) {
				name = userInfo.nickName;
			} else {
				name = userInfo.account;
			}
			break;
		}

		return name;
	}

	/**
	 * 判断json是否存在某个key
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static boolean hasJsonKey(JSONObject jsonObject, String key)
			throws JSONException {
		// True only when the key exists and its value's string form is neither [] nor {}, so an
		// empty array or object counts as absent.
		if (jsonObject.has(key) && !jsonObject.getString(key).equals("[]")
				&& !jsonObject.getString(key).equals("{}"))
			return true;
		else
			return false;
	}

	/**
	 * 身份证号码格式校验（18位或15位）
	 */
	public static boolean idCardValid(String IDStr) {
		// The first branch fits 18 characters: a nonzero first digit, five digits, a year 18xx,
		// 19xx, 2xxx or 3xxx, month 01..12, day 01..31, three digits, then a digit or X/x. The
		// second branch fits 15 digits with a two-digit year. Only this pattern is tested, and a
		// null IDStr throws NullPointerException.
		String regex_18 = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|"
				+ "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";

		if (IDStr.matches(regex_18)) {
			return true;
		}
		return false;
	}

}
