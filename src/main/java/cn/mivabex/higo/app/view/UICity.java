/*
 * Provides a three-wheel picker for province, city and district, backed by DBCityHelper.
 * setViewValue loads the provinces and fills the city and district lists for either a given area
 * code or the first entries. It then binds one CityAdapter per wheel and scrolls the wheels to the
 * matching positions. When the province or city wheel stops flinging, a Handler message reloads
 * the lists below it 100 ms later. The OK button builds a combined entry through runGetCity() and
 * passes it to the listener, every close path calls onUIClose, and destory releases the listener
 * and the database helper.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.db.DBCityHelper;
import cn.mivabex.higo.app.entitys.CityEntity;
import cn.mivabex.higo.app.view.wheel.CityAdapter;
import cn.mivabex.higo.app.view.wheel.TosGallery;
import cn.mivabex.higo.app.view.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * 省市滚轮
 */
public class UICity extends RelativeLayout {

    /**
     * Receives the picked entry and close requests; destory clears it, after which the click
     * handlers do nothing.
     */
    private onCitySelectedListener mListener;

    private RelativeLayout mView;
    private WheelView vWelProvince, vWelCity, vWelDistrict;
    private TextView vTxtCancel, vTxtOk, vTxtTitle;

    /**
     * The city and district lists are only emptied and refilled in place by runGetCity and
     * runGetDistrict, while the province list is replaced by each getProvince result.
     */
    private List<CityEntity> mProvinceList, mCityList, mDistrictList;
    private CityAdapter mProvinceAdapter, mCityAdapter, mDistrictAdapter;

    private int mAreaCode;

    private DBCityHelper mDB;

    public UICity(Context context) {
        this(context, null);
    }

    public UICity(Context context, AttributeSet attrs) {
        super(context, attrs);

        mView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ui_city, null);

        vWelProvince = (WheelView) mView.findViewById(R.id.ui_city_wheel1);
        vWelCity = (WheelView) mView.findViewById(R.id.ui_city_wheel2);
        vWelDistrict = (WheelView) mView.findViewById(R.id.ui_city_wheel3);
        vTxtCancel = (TextView) mView.findViewById(R.id.ui_city_cancel);
        vTxtOk = (TextView) mView.findViewById(R.id.ui_city_ok);

        // Makes the inflated layout consume taps, so a tap no child handles closes the picker
        // through onUIClose.
        mView.setClickable(true);

        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onUIClose();
                }
            }
        });

        vTxtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onUIClose();
                }
            }
        });

        // Sends the selection first, which is null if runGetCity() hit an exception, then closes;
        // the second null check skips onUIClose if the listener was removed during onCitySelected.
        vTxtOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onCitySelected(runGetCity());
                }
                if (null != mListener) {
                    mListener.onUIClose();
                }
            }
        });

        this.addView(mView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 销毁
     */
    public void destory() {
        // The listener is cleared first; mDB is still null if setViewValue never ran, hence the
        // check.
        mListener = null;
        if (null != mDB) {
            mDB.close();
        }
    }

    /**
     * 设置监听
     *
     * @param l 监听
     */
    public void setListener(onCitySelectedListener l) {
        mListener = l;
    }

    /**
     * 设置信息
     *
     * @param areaCode    当前编码
     */
    public void setViewValue(int areaCode) {
        // Codes of 0 or below keep the previous mAreaCode and start the wheels at the first
        // province and its first city.
        if (areaCode > 0) {
            mAreaCode = areaCode;
        }

        if (null == mProvinceList) {
            mProvinceList = new LinkedList<CityEntity>();
        }
        if (null == mCityList) {
            mCityList = new LinkedList<CityEntity>();
        }
        if (null == mDistrictList) {
            mDistrictList = new LinkedList<CityEntity>();
        }

        mProvinceList.clear();
        mCityList.clear();
        mDistrictList.clear();

        // Kept in mDB because runGetCity, runGetDistrict and the wheel handler all query it later.
        mDB = new DBCityHelper();
        mProvinceList = mDB.getProvince();

        if (areaCode > 0) {

            // For areaCode 441234, the city lookup uses 440000, the code rounded down to a
            // multiple of 10000.
            CityEntity tmp = new CityEntity();
            tmp.setAreaId(areaCode / 10000 * 10000);
            runGetCity(tmp);

            // For the four codes that runGetCity answers with a single built-in entry, districts
            // are looked up by that 10000 multiple; other codes use the code rounded down to 100,
            // so 441234 gives 441200.
            if (110000 == tmp.getAreaId() || 120000 == tmp.getAreaId()
                    || 310000 == tmp.getAreaId() || 500000 == tmp.getAreaId()) {
                tmp.setAreaId(areaCode / 10000 * 10000);
                tmp.setCityId(areaCode / 10000 * 10000);
            } else {
                tmp.setAreaId(areaCode / 100 * 100);
                tmp.setCityId(areaCode / 100 * 100);
            }
            runGetDistrict(tmp);
        } else {
            // Without a code, the first province and then its first city seed the lists; an empty
            // province list leaves both lists empty from the clear calls above.
            if (null != mProvinceList && mProvinceList.size() > 0) {
                runGetCity(mProvinceList.get(0));
            }
            if (null != mCityList && mCityList.size() > 0) {
                runGetDistrict(mCityList.get(0));
            }
        }

        if (null == mProvinceAdapter) {
            mProvinceAdapter = new CityAdapter(getContext());
        }
        mProvinceAdapter.setData(mProvinceList);

        if (null == mCityAdapter) {
            mCityAdapter = new CityAdapter(getContext());
        }
        mCityAdapter.setData(mCityList);

        if (null == mDistrictAdapter) {
            mDistrictAdapter = new CityAdapter(getContext());
        }
        mDistrictAdapter.setData(mDistrictList);

        vWelProvince.setAdapter(mProvinceAdapter);
        vWelCity.setAdapter(mCityAdapter);
        vWelDistrict.setAdapter(mDistrictAdapter);

        if (areaCode > 0) {

            // Each position falls back to 0 when nothing matches. With 441234, the province is the
            // one whose areaId / 10000 is 44, the city needs cityId / 10000 of 44 and areaId / 100
            // of 4412, and the district's areaId must equal 441234.
            int posP = 0, posC = 0, posD = 0;

            int codeP = areaCode / 10000;
            for (int i = 0, c = mProvinceList.size(); i < c; i++) {
                if (codeP == mProvinceList.get(i).getAreaId() / 10000) {
                    posP = i;
                    break;
                }
            }

            int codeC = areaCode / 100;
            for (int i = 0, c = mCityList.size(); i < c; i++) {
                if (codeP == mCityList.get(i).getCityId() / 10000
                        && codeC == mCityList.get(i).getAreaId() / 100) {
                    posC = i;
                    break;
                }
            }

            int codeD = areaCode;
            for (int i = 0, c = mDistrictList.size(); i < c; i++) {
                if (codeD == mDistrictList.get(i).getAreaId()) {
                    posD = i;
                    break;
                }
            }

            vWelProvince.setSelection(posP);
            vWelCity.setSelection(posC);
            vWelDistrict.setSelection(posD);
        }

        // Province and city flings schedule delayed reloads through mHandler, and the district
        // listener does nothing.
        vWelProvince.setOnEndFlingListener(eventProvinceEndFling);
        vWelCity.setOnEndFlingListener(eventCityEndFling);
        vWelDistrict.setOnEndFlingListener(eventDistrictEndFling);
    }

    /**
     * Refills mCityList for the given province and returns it, or returns null for a null entity.
     * The four codes tested here get one built-in entry with the same areaId and cityId 0 instead
     * of a database query; other codes use mDB.getCity, and a null result leaves the list empty.
     */
    private List<CityEntity> runGetCity(CityEntity e) {

        if (null == e) {
            return null;
        } else if (110000 == e.getAreaId()) {
            CityEntity a = new CityEntity();
            a.setAreaId(110000);
            a.setAreaName(getResources().getString(R.string.city_beijing));
            a.setCityId(0);

            mCityList.clear();
            mCityList.add(a);
        } else if (120000 == e.getAreaId()) {
            CityEntity a = new CityEntity();
            a.setAreaId(120000);
            a.setAreaName(getResources().getString(R.string.city_tianjin));
            a.setCityId(0);

            mCityList.clear();
            mCityList.add(a);
        } else if (310000 == e.getAreaId()) {
            CityEntity a = new CityEntity();
            a.setAreaId(310000);
            a.setAreaName(getResources().getString(R.string.city_shanghai));
            a.setCityId(0);

            mCityList.clear();
            mCityList.add(a);
        } else if (500000 == e.getAreaId()) {
            CityEntity a = new CityEntity();
            a.setAreaId(500000);
            a.setAreaName(getResources().getString(R.string.city_chongqing));
            a.setCityId(0);

            mCityList.clear();
            mCityList.add(a);
        } else {
            List<CityEntity> list = mDB.getCity(e.getAreaId());

            mCityList.clear();
            if (null != list) {
                mCityList.addAll(list);
            }
        }

        return mCityList;
    }

    /**
     * Refills mDistrictList in place from mDB.getDistrict for the entity's areaId and returns it;
     * a null result leaves it empty, and a null entity returns null without touching the list.
     */
    private List<CityEntity> runGetDistrict(CityEntity e) {

        if (null == e) {
            return null;
        }

        List<CityEntity> list = mDB.getDistrict(e.getAreaId());

        mDistrictList.clear();
        if (null != list) {
            mDistrictList.addAll(list);
        }

        return mDistrictList;
    }

    /**
     * Builds the picked entry from the wheels' current positions: province name, then city name,
     * then district name, with the district's areaId. The city name is left out when the city
     * entry has one of the four built-in codes or the district id is one of the four codes listed.
     * Any exception, such as an index outside an empty list, yields null.
     */
    private CityEntity runGetCity() {
        CityEntity item = null;
        try {
            StringBuffer area = new StringBuffer();
            area.append(mProvinceList.get(vWelProvince.getSelectedItemPosition()).getAreaName());

            int areaId = mCityList.get(vWelCity.getSelectedItemPosition()).getAreaId();
            if (110000 != areaId &&
                    120000 != areaId &&
                    310000 != areaId &&
                    500000 != areaId) {
                areaId = mDistrictList.get(vWelDistrict.getSelectedItemPosition()).getAreaId();
                if (441901 != areaId && 442001 != areaId && 460202 != areaId && 620202 != areaId) {
                    area.append(mCityList.get(vWelCity.getSelectedItemPosition()).getAreaName());
                }
            }

            area.append(mDistrictList.get(vWelDistrict.getSelectedItemPosition()).getAreaName());

            item = new CityEntity();
            item.setAreaName(area.toString());
            item.setAreaId(mDistrictList.get(vWelDistrict.getSelectedItemPosition()).getAreaId());
        } catch (Exception e) {
            item = null;
        }
        return item;
    }

    /**
     * Each fling end cancels both pending reloads and schedules one 100 ms later, so only the last
     * wheel to stop triggers a reload; message 0 stands for the province wheel.
     */
    private TosGallery.OnEndFlingListener eventProvinceEndFling = new TosGallery.OnEndFlingListener() {
        @Override
        public void onEndFling(TosGallery v) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(0, 100);
        }
    };
    private TosGallery.OnEndFlingListener eventCityEndFling = new TosGallery.OnEndFlingListener() {
        @Override
        public void onEndFling(TosGallery v) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
    };
    private TosGallery.OnEndFlingListener eventDistrictEndFling = new TosGallery.OnEndFlingListener() {
        @Override
        public void onEndFling(TosGallery v) {

        }
    };

    /**
     * Bound to the looper of the thread that builds the view. Message 0 reloads cities and
     * districts for the selected province, and message 1 reloads districts for the selected city.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int pos = 0;
            switch (msg.what) {
                case 0:
                    pos = vWelProvince.getSelectedItemPosition();
                    // Skips the reload while the wheel is still moving or the position is out of
                    // range; the districts follow the province's first city.
                    if (!vWelProvince.isScrolling() && pos >= 0 && pos < mProvinceList.size()) {
                        runGetCity(mProvinceList.get(pos));
                        if (null != mCityList && mCityList.size() > 0) {
                            runGetDistrict(mCityList.get(0));
                        }
                        // The lists were changed in place, so the adapters are told to redraw the
                        // city and district wheels.
                        mCityAdapter.notifyDataSetChanged();
                        mDistrictAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    pos = vWelCity.getSelectedItemPosition();
                    if (!vWelCity.isScrolling() && pos >= 0 && pos < mCityList.size()) {
                        runGetDistrict(mCityList.get(pos));
                        mDistrictAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * onCitySelected gets the combined entry or null, and onUIClose is called on cancel, on an
     * unhandled tap on the layout, and after OK.
     */
    public interface onCitySelectedListener {
        void onCitySelected(CityEntity item);

        void onUIClose();
    }

}
