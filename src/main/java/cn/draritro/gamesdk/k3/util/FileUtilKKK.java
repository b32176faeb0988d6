/*
 * Resolves the full external-storage path of the user data file, picking one of three file names
 * from a process-wide mode that setFileModel changes; getUserInfoFilePath also creates the file
 * when it is absent. The mode is read on every lookup, so setFileModel must run before the reads
 * and writes it should affect.
 */
package cn.draritro.gamesdk.k3.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtilKKK {

    /**
     * Shared mode: 1 selects USER_DEMO.DAT, 2 selects USER_TEST.DAT, and 3 (the default) or any
     * other value selects USER.DAT.
     */
    private static int IP_MODEL = 3;
	
	/**
     * 用户文件名称
     */
    public final static String KKK_USERINFO_NEW = "USER.DAT";
    
    
    public final static String KKK_USERINFO_NEW_DEMO = "USER_DEMO.DAT";
    public final static String KKK_USERINFO_NEW_TEST = "USER_TEST.DAT";
    
    private final static String KKK_INIT_DATA = "INIT.DAT";
    
    public final static String DOWNLOAD_DIR = "3kwan"; // 下载目录
    public final static String CACHE_DIR = "cache";
    
    public final static String INFO_DIR = "/Android/data/" + DOWNLOAD_DIR + "/";
    
    /**
     * 获取用户文件保存在sdcard的全路径
     */
    private static String getUserInfoFileBySDCard(){
    	String name = "";
    	switch(IP_MODEL){
	    	case 1:
	    		name = KKK_USERINFO_NEW_DEMO;
	    		LogKKK.d("demo环境，读取文件：" + KKK_USERINFO_NEW_DEMO);
	    		break;
	    	case 2:
	    		name = KKK_USERINFO_NEW_TEST;
	    		LogKKK.d("test环境，读取文件：" + KKK_USERINFO_NEW_TEST);
	    		break;
	    	case 3:
	    		name = KKK_USERINFO_NEW;
	    		break;
	    	default:
	    		name = KKK_USERINFO_NEW;
	    		break;
    	}
    	// Gives <external root>/Android/data/<DOWNLOAD_DIR>/<name>, for example .../USER.DAT in
    	// mode 3.
    	return Environment.getExternalStorageDirectory() + INFO_DIR + name;
    }
    
    /**
     * 获取用户文件保存的全路径，文件不存在时先创建
     */
    public static String getUserInfoFilePath(Context context) {
    	String userFilePath = getUserInfoFileBySDCard();

    	File file = new File(userFilePath);
    	// Only the file is created, not its directories. A failure is just logged or printed, and
    	// the path is still returned.
    	if (!file.exists()) {
    		try {
    			if (file.createNewFile()) {
    				LogKKK.d("创建用户文件成功：" + userFilePath);
    			} else {
    				LogKKK.e("创建用户文件失败：" + userFilePath);
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return userFilePath; 
    }
    
    /**
     * Values other than 1, 2 or 3 leave the current mode unchanged.
     */
    public static void setFileModel(int model){
    	switch(model){
	    	case 1:
	    		IP_MODEL = 1;
	    		break;
	    	case 2:
	    		IP_MODEL = 2;
	    		break;
	    	case 3:
	    		IP_MODEL = 3;
	    		break;
    	}
    }
}
