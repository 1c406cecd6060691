package cn.evnofen.framework.utils;

import cn.evnofen.framework.entity.FileEntity;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 自定义的实体类 static方法
 */
public class EntityUtils {

    /**
     * 获取子线程单元对象
     *
     * @param action             action
     * @param type               任务类型
     * @param level              任务级别
     * @param fileEntity         文件实体
     * @param taskListener       任务监听
     * @param inEntity           传入实体
     * @param backgroundListener 后台监听
     * @return child TaskEntity
     */
    public static TaskEntity getTaskEntity(String action, int type, int level, FileEntity fileEntity, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
        // All arguments are passed to the setters as given, including nulls.
        TaskEntity entity = new TaskEntity(action, type, level);
        entity.setFileEntity(fileEntity);
        entity.setTaskListener(taskListener);
        entity.setInEntity(inEntity);
        entity.setBackgroundListener(backgroundListener);
        return entity;
    }

    /**
     * 获取文件实体对象
     *
     * @param url     url
     * @param path    路径
     * @param name    文件名
     * @param extName 扩展名
     * @param state   状态
     * @return 文件实体
     */
    public static FileEntity getFileEntity(String url, String path, String name, String extName, int state) {
        FileEntity fileEntity = new FileEntity();
        fileEntity.setUrl(url);
        fileEntity.setPath(path);
        fileEntity.setName(name);
        fileEntity.setExtName(extName);
        fileEntity.setState(state);
        return fileEntity;
    }

    /**
     * 获取文件实体对象：post方法提交方法
     *
     * @param url        url
     * @param paramsList 参数列表
     * @param paramsMap  参数集合
     * @return 文件实体
     */
    public static FileEntity getFileEntity(String url, List<NameValuePair> paramsList, Map<String, Object> paramsMap) {
        FileEntity fileEntity = new FileEntity();
        fileEntity.setUrl(url);
        fileEntity.setParamsList(paramsList);
        fileEntity.setParamsMap(paramsMap);
        return fileEntity;
    }

    /**
     * 获取文件实体数组
     *
     * @param fileUrlList urls
     * @param paramList   与url一一对应的参数，可为null
     * @return 文件实体数组
     */
    public static FileEntity[] getFileEntityArray(String[] fileUrlList, String[] paramList) {
        // fileUrlList must not be null. When paramList is not null it must be at least as long,
        // since paramList[i] is read for every URL. The result holds one entity per URL, in the
        // same order.
        int c = fileUrlList.length;
        FileEntity[] fileList = new FileEntity[c];
        for (int i = 0; i < c; i++) {
            FileEntity fileEntity = new FileEntity();
            fileEntity.setUrl(fileUrlList[i]);
            if (paramList != null) {
                fileEntity.setParams(paramList[i]);
            }
            fileList[i] = fileEntity;
        }
        return fileList;
    }

    /**
     * 将对象序列化为byte[]
     *
     * @param object 对象
     * @return byte[]
     */
    public static byte[] serializable(Object object) {
        byte[] bt = null;
        // Returns null for a null object or when writing fails. For example, a non-serializable
        // member throws NotSerializableException, which is an IOException.
        if (null != object) {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(object);
                oos.flush();
                // Closing the object stream before toByteArray flushes its block buffer, so the
                // returned bytes hold the complete object.
                oos.close();
                bt = bos.toByteArray();
            } catch (IOException e) {
                LogUtils.catchException("EntityUtils", "serializable", e);
            }
        }
        return bt;
    }

    /**
     * 将对象反序列化
     *
     * @param bt byte[] 对象
     * @return object 对象
     */
    public static Object unserializable(byte[] bt) {
        Object obj = null;
        // Returns null for null or empty input and for any read failure, including an unknown
        // class. A caller cannot tell this apart from bytes that encode null.
        if (null != bt && 0 != bt.length) {
            ByteArrayInputStream bis = new ByteArrayInputStream(bt);
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                obj = ois.readObject();
            } catch (Exception e) {
                LogUtils.catchException("EntityUtils", "unserializable", e);
            }
        }
        return obj;
    }
}
