/*
 * Base for product-page sections. The constructor gets a LayoutInflater and calls the subclass's
 * initView, which must set mParentView; callers then pass data through initData or appData and
 * read the view with getView. loadImage wraps the image loader so that a URL fades in on its first
 * completed load, tracked in a static list shared by all items and in a per-item list. onDestory
 * clears both lists, lets the subclass release its views and empties the loader's memory cache.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.assist.FailReason;
import cn.evnofen.framework.imageloader.core.display.FadeInBitmapDisplayer;
import cn.evnofen.framework.imageloader.core.listener.ImageLoadingListener;
import cn.mivabex.higo.app.entitys.HiGoViewEntity;
import cn.mivabex.higo.app.product.IListViewClickListener;
import cn.mivabex.higo.app.product.ProductEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ProductViewItem {

    public HiGoViewEntity mItemEntity;
    public View mParentView = null;
    public View mRootView = null;
    public LayoutInflater mInflater;
    public int mLayoutType = -1;
    /**
     * Static, so all items share it: once any item has finished loading a URL, no item fades that
     * URL again until onDestory replaces the list.
     */
    private static ArrayList<String> urls = new ArrayList<String>();
    /**
     * Per-item record of URLs already faded in, wrapped with Collections.synchronizedList.
     */
    private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    public Context mContext;
    public Animation animIn = null;
    public Animation animOut = null;
    private IListViewClickListener listener;
    private IRefreshUI refreshUIListener;
    public ProductViewItem(Context context) {
        mContext = context;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs before subclass constructor bodies, so fields a subclass sets in its own
        // constructor are still unset inside initView.
        initView();
    }

    abstract public void initView();

    abstract public void initData(ProductEntity entity);

    abstract public void onDestoryItemView();

    public void setRootView(View view) {
        mRootView = view;
    }

    /**
     * Also tags mParentView, so initView must already have created it; returns this so calls can
     * be chained.
     */
    public ProductViewItem setLayoutType(int layoutType) {
        mLayoutType = layoutType;
        mParentView.setTag(layoutType);
        return this;
    }

    public void setAnimiation(Animation in, Animation out) {
        animIn = in;
        animOut = out;
    }

    public View getView() {
        return mParentView;
    }

    public void setItemEntity(HiGoViewEntity entity) {
        mItemEntity = entity;
    }

    public void appData(ProductEntity entity) {
        initData(entity);
    }


    /**
     * Returns "" for null; any other string, including "", comes back as given.
     */
    public String getString(String str) {
        if (str == null || str.equals("")) {
            return "";
        }
        return str;
    }

    public void setListItemClickListener(IListViewClickListener l) {
        listener = l;
    }

    public IListViewClickListener getListItemClickListener() {
        return listener;
    }

    /**
     * display may be null, as the recommendation list passes it.
     */
    public void loadImage(String url, ImageView imageview, DisplayImageOptions display) {
        ImageLoader.getInstance().displayImage(url,imageview,display,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if(urls != null && urls.contains(s)){
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The fade runs only on the first successful load of a url. After onDestory resets
                // urls, the next completed load of a url fades again.
                if(bitmap != null && urls != null && !urls.contains(s)){
                    urls.add(s);
                    ImageView imageView = (ImageView)view;
                    boolean firstDisplay = !displayedImages.contains(s);
                    if (firstDisplay) {
                        // The fade lasts 1000 ms.
                        FadeInBitmapDisplayer.animate(imageView, 1000);
                        displayedImages.add(s);
                    }
                    if(bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    /**
     * Resets the shared URL list for every item, not only this one, and clears the memory cache of
     * the whole ImageLoader singleton.
     */
    public void onDestory() {

        if(urls != null){
            urls.clear();
        }
        urls = new ArrayList<String>();
        displayedImages.clear();
        onDestoryItemView();
        ImageLoader.getInstance().clearMemoryCache();

    }

    public void setRefreshUI(IRefreshUI refresh){
        this.refreshUIListener = refresh;
    }
}
