/*
 * Builds JSON upload payloads and encrypts them. Both assemble methods gather records into a
 * JSONArray and pass it to buildPayload. buildPayload wraps the array with a "rows" count and
 * returns the object's string, or null on failure. encryptData URL-encodes such a string and runs
 * it through EncryptLog. It returns the first encrypted part as Base64 and the second part
 * gzip-compressed, or null when a caught exception occurs.
 */
package cn.draritro.apm.wakanda.utils;

import androidx.annotation.NonNull;

import cn.draritro.apm.hulk.EncryptLog;
import cn.draritro.apm.hulk.gzip.GZIPUtils;
import cn.draritro.apm.wakanda.db.entity.DBData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * data utils
 */
public class DataUtil {

    /**
     * 组装数据的工具（行数和数据）
     *
     * @param dataJsonArray an json array
     * @return data json string
     */
    private static String buildPayload(JSONArray dataJsonArray) {
        // Example: a three-element array gives {"rows":"3","data":[...]}. The count is a string
        // because the length is concatenated with "".
        JSONObject dataJsonObject = new JSONObject();
        String data = null;
        try {
            dataJsonObject.put("rows", dataJsonArray.length() + "");
            dataJsonObject.put("data", dataJsonArray);
            data = dataJsonObject.toString();
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and data stays null, so the caller gets
            // null.
            e.printStackTrace();
        }
        return data;
    }


    /**
     * 组装批量数据的工具
     *
     * @param dataList list of DBData
     * @return data json string
     */
    public static String assembleMuchData(@NonNull List<DBData> dataList) {
        // An empty list returns null rather than a payload with "rows":"0", so callers must handle
        // null.
        if (dataList.size() <= 0) {
            return null;
        }
        JSONArray dataJsonArray = new JSONArray();
        for (DBData dbData : dataList) {
            // Each record's data field becomes one array element in list order, so rows equals
            // dataList.size().
            dataJsonArray.put(dbData.data);
        }
        return buildPayload(dataJsonArray);
    }


    /**
     * 组装单条数据
     *
     * @param jsonObject one json obj
     * @return data json string
     */
    public static String assembleSingleData(@NonNull JSONObject jsonObject) {
        // The single object is wrapped in a one-element array, so this payload always carries
        // "rows":"1".
        JSONArray dataJsonArray = new JSONArray();
        dataJsonArray.put(jsonObject);
        return buildPayload(dataJsonArray);
    }


    /**
     * encrypt data
     *
     * @param srcData          data string
     * @param isRealCollection passed to EncryptLog
     * @return encrypt data result: [加密后的数据（base64编码）, gzip压缩后的数据]
     */
    public static Object[] encryptData(String srcData, boolean isRealCollection) {
        // encode
        srcData = URLEncoder.encode(srcData);
        try {
            byte[] srcBytes = srcData.getBytes("utf-8");
            EncryptLog encryptLog = new EncryptLog(isRealCollection);
            Object[] encryptBytes = encryptLog.encryptLog(srcBytes, 0, srcBytes.length);
            // Element 0 of the encryptor's result becomes the Base64 string and element 1 is
            // gzip-compressed. Both are cast to byte arrays, and the returned array keeps this
            // order.
            return new Object[]{encryptLog.encryptLog2Base64((byte[]) encryptBytes[0]),
                    GZIPUtils.compress((byte[]) encryptBytes[1])};
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so a null return means encoding or
        // encryption failed.
        return null;
    }

}
