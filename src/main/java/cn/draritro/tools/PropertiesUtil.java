/*
 * Reads single keys from properties files packaged with the app, either under assets or under
 * META-INF, and keeps each loaded file in a static map keyed by its path. getProperties opens a
 * stream through FileUtils for the chosen location, loads it and closes it. The two accessPro
 * methods call it, put the result in the map and read one key. getValue4Properties is the cached
 * entry point: for a path not yet in the map it checks assets and then META-INF, and once the path
 * is in the map it reads only from the map.
 */
package cn.draritro.tools;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取properties配置文件
 * 可选择正常目录（assets目录）和META_INF目录相对应
 */
public class PropertiesUtil {

    private static final String TAG = "kkk_tools";
    /**
     * Location codes for getProperties; any other value is logged and loads nothing.
     */
    public static final int ASSETS = 1000;//放置assets目录
    public static final int META_INF = 2000;//放置META-INF目录

    /**
     * Shared by every caller for the life of the process. The key is the path alone, so an assets
     * copy and a META-INF copy of the same path replace each other's entry.
     */
    private static Map<String, Properties> propertiesMapCache = new HashMap<String, Properties>();


    /**
     * 从assets获取properties文件数据
     * @param context
     * @param filePath
     * @param key
     * @return
     */
    public static String accessProFromAssets(Context context, String filePath, String key) {

        // getProperties never returns null, so this empty default is always replaced by
        // getProperty's result, which is null when the key is absent.
        String value = "";
        Properties properties = getProperties(context, filePath, ASSETS);

        if (properties != null) {
            propertiesMapCache.put(filePath, properties);
            value = properties.getProperty(key);
        }

        return value;
    }

    /**
     * 从META-INF获取properties文件数据
     * @param context
     * @param filePath
     * @param key
     * @return
     */
    public static String accessProFromMetaInf(Context context, String filePath, String key) {

        String value = "";
        Properties properties = getProperties(context, filePath, META_INF);

        if (properties != null) {
            propertiesMapCache.put(filePath, properties);
            value = properties.getProperty(key);
        }

        return value;
    }


    /**
     * 获取properties对象
     * @param context
     * @param filePath
     * @param location
     * @return
     */
    public static Properties getProperties(Context context, String filePath, int location) {

        Properties properties = null;
        InputStream is = null;

        // Properties is created before anything can fail. An unknown location or a null stream
        // gives an empty object, and a failed load is only logged, so the caller always gets a
        // non-null object.
        try {
            properties = new Properties();

            //选择不同地址
            switch (location) {
                //从assets目录获取数据
                case ASSETS:
                    is = FileUtils.accessFileFromAssets(context, filePath);
                    break;

                //从META-INF目录获取数据
                case META_INF:
                    is = FileUtils.accessFileFromMetaInf(context, filePath);
                    break;

                //参数有误，不读取文件
                default:
                    Log.d(TAG," ------ get Properties obj , param location is error ------ ");
                    is = null;
            }

            if (is != null) {
                properties.load(is);
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();

        } finally {
            // Closing in finally releases the stream whether load finished or threw.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return properties;
    }

    /**
     * 获取配置文件properties值优化版(缓存)
     * @param context 上下文
     * @param filePath properties文件路径，一般为assets所在路径问价名
     * @param key properties属性key
     * @return “未取到返回空”
     */
    public static String getValue4Properties(Context context, String filePath, String key) {

        String result = null;

        if (propertiesMapCache == null) {
            propertiesMapCache = new HashMap<String, Properties>();
            Log.d(TAG, "获取配置文件优化版");
        }

        //判断是否含有文件路径
        if (!propertiesMapCache.containsKey(filePath)) {

            //从assets目录获取信息
            if (FileUtils.isExistInAssets(context, filePath)) {
                result = accessProFromAssets(context, filePath, key);
            }

            //从备份位置（META-INF目录）获取渠道信息
            if(FileUtils.isExistInMetaInf(context, filePath)) {
                // Both checks run. When the file exists in both places the META-INF read comes
                // last, so its value is returned and its Properties replaces the assets one in the
                // map. When neither exists, result stays null and nothing is cached, so the next
                // call checks the files again.
                result = accessProFromMetaInf(context, filePath, key);
            }

        } else {
            try {

                Properties properties = propertiesMapCache.get(filePath);
                // A cached path answers from memory without reopening the file, and a missing key
                // gives null.
                result = properties.getProperty(key);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "获取缓存数据异常，key：" + key);
            }
        }

        return result;
    }

}
