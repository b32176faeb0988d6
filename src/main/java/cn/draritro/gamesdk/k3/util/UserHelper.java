/*
 * Keeps the locally remembered accounts in one encoded JSON file whose path comes from
 * FileUtilKKK. Every read runs getAllUser, then getUserFileContent, then readFile, which joins the
 * file's lines, decodes them with AesUtil.getDesString and hands the text to UserList.parse; the
 * query methods then scan that freshly parsed list. saveUserInfo and deleteUserInfo read the list,
 * change it and rewrite the whole file through writeFile, which encodes with AesUtil.getEncString
 * under the same key. Both writers are synchronized on UserHelper.class, so they do not interleave
 * with each other. Nothing is cached between calls.
 */
package cn.draritro.gamesdk.k3.util;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.k3.entity.StoredUser;
import cn.draritro.gamesdk.k3.entity.UserList;
import cn.draritro.tools.SDCardUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class UserHelper {

	/**
	 * 按登录次数从多到少排序用户列表
	 */
	private static ArrayList<StoredUser> dealUserList(ArrayList<StoredUser> users) {

		Long[] countStatistics = new Long[users.size()];
		ArrayList<StoredUser> sortedUser = new ArrayList<StoredUser>();

		for (int i = 0; i < users.size(); i++) {
			countStatistics[i] = users.get(i).loginCount;
		}

		// Sorts a copy of the counts in descending order. For each count it then moves the first
		// remaining user with that value into the result, removing matched users from the passed
		// list. Ties keep stored order: counts A=2, B=5, C=2 give B, A, C.
		Arrays.sort(countStatistics, Collections.reverseOrder());

		for (int i = 0; i < countStatistics.length; i++) {
			Iterator<StoredUser> iterator = users.iterator();
			StoredUser theSortedUser = null;
			while (iterator.hasNext()) {
				StoredUser user = iterator.next();

				if ((user.loginCount) == countStatistics[i]) {
					sortedUser.add(user);
					theSortedUser = user;
					break;
				}
			}

			if (theSortedUser != null) {
				users.remove(theSortedUser);
			}
		}

		return sortedUser;
	}

	public static StoredUser getAccountUserByLastLogin(Context context) {
		ArrayList<StoredUser> userList = UserHelper.getAllUser(context);
		if (userList == null || userList.size() == 0) {
			return null;
		}
		StoredUser tempUser = null;
		// Returns the first user flagged lastLogin, or null when none is flagged.
		for (StoredUser user : userList) {
			if (user.lastLogin) {
				tempUser = user;
				break;
			}
		}

		return tempUser;
	}

	/**
	 * 根据登录次数取最大帐号
	 * 
	 * @param context
	 * @return
	 */
	public static StoredUser getAccountUserByMaxLoginCount(Context context) {
		ArrayList<StoredUser> userList = UserHelper.getAllUser(context);
		if (userList == null || userList.size() == 0) {
			return null;
		}
		StoredUser tempUser = null;
		long tempCount = 0;
		for (StoredUser user : userList) {
			if (user.accountType == 0 || user.accountType == 1) {
				// Only account types 0 and 1 are considered. The strict > with a start of 0 means
				// a user with count 0 is never chosen, and a tie keeps the earlier user: counts 4,
				// 7, 7 pick the first 7.
				if (user.loginCount > tempCount) {
					tempCount = user.loginCount;
					tempUser = user;
				}
			}

		}

		return tempUser;
	}

	public static ArrayList<StoredUser> getAllUser(Context context) {

		// Each call re-reads and re-parses the file.
		UserList user = UserList.parse(getUserFileContent(context));

		if (user == null) {
			return null;
		}
		return user.getUsers();
	}

	/**
	 * 本地最多限制的5个用户，首位为最近登录的用户
	 * 
	 * @param context
	 *            Context
	 * @return 本地最多限制的5个用户，首位为最近登录的用户
	 */
	public static ArrayList<StoredUser> getLocalUserLimit5(Context context) {

		ArrayList<StoredUser> userList = UserHelper.getAllUser(context);
		if (userList == null) {
			return null;
		}
		StoredUser lastUser = null;
		ArrayList<StoredUser> localUserLimit5 = null;
		for (int i = 0; i < userList.size(); i++) {
			StoredUser currentUser = userList.get(i);
			// Only users with a nonzero status are listed, and the first five of them in file
			// order are kept. lastUser becomes the last flagged user among all eligible ones, even
			// one past the fifth.
			if (currentUser.status != 0) {
				if (localUserLimit5 == null) {
					localUserLimit5 = new ArrayList<StoredUser>();
				}
				if (localUserLimit5.size() < 5) {
					localUserLimit5.add(currentUser);
				}
				if (currentUser.lastLogin) {
					lastUser = currentUser;
				}
			}
		}

		// Returns null when no user is eligible, and the list in file order when none is flagged.
		if (localUserLimit5 == null || lastUser == null) {
			return localUserLimit5;
		}

		boolean lastUserListed = false;
		for (StoredUser storedUser : localUserLimit5) {
			if (storedUser.account.equals(lastUser.account)) {
				lastUserListed = true;
			}
		}

		// A flagged user already in the list moves to the front. Otherwise it is inserted first
		// and the last entry is dropped: with eligible A..F and F flagged, the list A..E becomes
		// F, A, B, C, D.
		if (lastUserListed) {
			localUserLimit5.remove(lastUser);
			localUserLimit5.add(0, lastUser);
		} else {
			localUserLimit5.add(0, lastUser);
			localUserLimit5.remove(localUserLimit5.size() - 1);
		}

		return localUserLimit5;
	}

	/**
	 * 根据登录次数取最大帐号
	 * 
	 * @param context
	 * @return
	 */
	public static StoredUser getUserByMaxLoginCount(Context context) {
		ArrayList<StoredUser> userList = UserHelper.getAllUser(context);
		if (userList == null || userList.size() == 0) {
			return null;
		}
		StoredUser tempUser = null;
		long tempCount = 0;
		for (StoredUser user : userList) {
			// Same maximum search as getAccountUserByMaxLoginCount, but it filters on a nonzero
			// status instead of account type.
			if (user.status != 0) {
				if (user.loginCount > tempCount) {
					tempCount = user.loginCount;
					tempUser = user;
				}
			}
		}

		return tempUser;
	}

	/**
	 * 获取用户文件内容
	 * 
	 * @param context
	 * @return
	 */
	private static String getUserFileContent(Context context) {
		if (!SDCardUtils.isMounted()) {
			return null;
		}
		// This call also creates an empty user file on first use.
		String path = FileUtilKKK.getUserInfoFilePath(context);

		return readFile(path);
	}

	/**
	 * 读取用户数据文件
	 * 
	 * @param filePathString
	 *            文件全路径地址
	 * @return 返回文件数据
	 */
	private static String readFile(String filePathString) {
		String readStr = "";
		try {
			// 找到文件
			File file = new File(filePathString);
			// Returns "" when the path is not an existing regular file. Lines are joined without
			// separators, because readLine drops line terminators, before the whole text is
			// decoded.
			if (file.exists() && file.isFile()) {
				// 读取文件内容
				BufferedReader reader = new BufferedReader(new FileReader(
						file));
				String buf = null;
				while ((buf = reader.readLine()) != null) {
					readStr += buf;
				}
				reader.close();

				AesUtil aesUtil = new AesUtil();
				readStr = aesUtil.getDesString(readStr, "gzzjyd20130722!@");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return readStr;
	}

	/**
	 * 得到第一个用户的对象信息，用于用户文件只保存一个用户的情况
	 * 
	 * @param context
	 *            Context
	 * @return 得到第一个用户的对象信息
	 */
	public static StoredUser getUserFirst(Context context) {
		ArrayList<StoredUser> userList = UserHelper.getAllUser(context);
		if (userList == null || userList.size() == 0) {
			return null;
		}

		// saveUserInfo writes the list ordered by loginCount descending, so after a save this is
		// the account with the highest count.
		return userList.get(0);
	}

	/**
	 * 拿到用户信息
	 * 
	 * @param context
	 * @param account
	 *            用户名
	 * @return 用户信息
	 */
	public static StoredUser getUserInfo(Context context, String account) {

		if (!SDCardUtils.isMounted()) {
			return null;
		}

		if (TextUtils.isEmpty(account)) {
			return null;
		}

		ArrayList<StoredUser> userList = UserHelper.getAllUser(context);
		if (userList == null || userList.size() == 0) {
			return null;
		}
		for (StoredUser user : userList) {
			// Exact, case-sensitive account match; the first hit wins.
			if (user.account.equals(account)) {
				return user;
			}
		}
		return null;

	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param userInfo
	 */
	public synchronized static void saveUserInfo(Context context,
			StoredUser userInfo) {

		if (userInfo == null) {
			return;
		}

		ArrayList<StoredUser> userList = UserHelper.getAllUser(context);
		if (userList == null) {
			userList = new ArrayList<StoredUser>();
		}

		if (userList.size() > 0) {
			// Only an incoming account of type 0 or 1 with a nonempty name clears every stored
			// lastLogin flag, so other types leave the previous last-login user flagged.
			boolean canClear = false;

			if (userInfo.accountType == 1 || userInfo.accountType == 0) {
				if (!TextUtils.isEmpty(userInfo.account)) {
					canClear = true;
				}
			}

			for (StoredUser user : userList) {
				if (canClear) {
					user.lastLogin = false;
				}
			}

			boolean userExist = false;

			// An existing account keeps its entry: loginCount rises by 1 and the other fields are
			// overwritten from userInfo. A new account is appended with whatever loginCount it
			// came with.
			for (StoredUser user : userList) {
				// 判断要添加的账号是否存在，如果存在，loginCount+1
				if (user.account.equals(userInfo.account)) {
					userExist = true;
					user.loginCount += 1;

					user.status = userInfo.status;
					user.nickName = userInfo.nickName;
					user.userId = userInfo.userId;
					// An incoming type 0 never overwrites the stored type.
					if (userInfo.accountType != 0) {
						user.accountType = userInfo.accountType;
					}

					user.phone = userInfo.phone;
					user.password = userInfo.password;
					user.token = userInfo.token;

					user.lastLogin = userInfo.lastLogin;

					LogKKK.d("当前登录用户已经存在用户列表里，更新用户数据：" + user.toString());

					break;
				}
			}

			if (!userExist) {
				userList.add(userInfo);
			}
			
		} else {
			userList.add(userInfo);
		}

		UserList user = new UserList();
		// The whole list is re-sorted by loginCount before the file is overwritten. For example,
		// with B=5 and A=3 stored, saving A three times makes A=6 and puts it before B.
		userList = dealUserList(userList);
		user.setUsers(userList);

		String path = FileUtilKKK.getUserInfoFilePath(context);
		writeFile(user.toJsonString(), path);
	}

	private static void writeFile(String content, String filePathString) {
		try {
			// 找到文件目录和文件名
			File file = new File(filePathString);
			// 创建路径
			String path = filePathString.substring(0,
					filePathString.lastIndexOf("/") + 1);
			// The directory is everything up to and including the last '/', and it is created with
			// its parents when missing.
			File dir = new File(path);
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			// 创建一个文件
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}

			// Opening with append false truncates the file before encoding, so an empty or failing
			// encode leaves the file empty.
			FileWriter myFileWriter = new FileWriter(file, false);
			// 加密信息
			AesUtil aesUtil = new AesUtil();
			String contentString = aesUtil.getEncString(content,
					"gzzjyd20130722!@");
			if (!TextUtils.isEmpty(contentString)) {
				myFileWriter.write(contentString);
			}
			myFileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据用户名删除用户信息
	 * 
	 * @param context
	 * @param account
	 */
	public synchronized static void deleteUserInfo(Context context, String account) {
		ArrayList<StoredUser> userList = UserHelper.getAllUser(context);
		// With no stored users, nothing is written.
		if (userList == null || userList.size() == 0) {
			return;
		}

		boolean userExist = false;
		StoredUser removeUser = null;

		for (StoredUser user : userList) {
			if (user.account.equals(account)) {
				removeUser = user;
				userExist = true;
				break;
			}
		}

		// An unknown account leaves the list as it is, but the file is still rewritten. The
		// remaining entries keep their stored order, with no re-sort.
		if (userExist) {
			userList.remove(removeUser);
		}

		UserList user = new UserList();
		user.setUsers(userList);

		String path = FileUtilKKK.getUserInfoFilePath(context);
		UserHelper.writeFile(user.toJsonString(), path);
	}

}
