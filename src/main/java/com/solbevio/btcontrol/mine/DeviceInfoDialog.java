/*
 * Dialog that shows the bound scale's product logo and product details. It takes the product id
 * from ConnectionManager's scale info. When online it fetches the product info, stores it in
 * ConnectionManager's product map under the id as a string, and then binds from that map. When
 * offline, on progress or on an empty result, it binds whatever is already cached. The Chinese or
 * English section is chosen by the UI language.
 */
package com.solbevio.btcontrol.mine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.ProductInfoAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.code.util.LinkUtil;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.model.ProductInfo;
import com.solbevio.code.model.json.JsonProductInfo;
import com.solbevio.code.view.dialog.BaseDialog;

import java.util.Map;

public class DeviceInfoDialog extends BaseDialog {
    private DeviceInfoViews views;
    private Context context;
    private HttpsHelper httpsHelper;

    private ProductInfoAdapter adapter;

    public DeviceInfoDialog(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent; setContent places it in the dialog.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_device_info, null);
        setContent(rootView);
        initViews(rootView);
    }

    /**
     * Sets up the views and the adapter before calling loadProductInfo, since every binding path
     * writes to them.
     */
    private void initViews(View rootView) {
        views = new DeviceInfoViews();
        httpsHelper = HttpsHelper.getInstance(context);

        views.logo = (ImageView) rootView.findViewById(R.id.company_logo);
        views.cancelButton = (ImageView) rootView.findViewById(R.id.company_cancel);
        views.infoList = (ListView) rootView.findViewById(R.id.company_info);

        // Starts with an empty ProductInfo until bindProductInfo supplies real data.
        adapter = new ProductInfoAdapter(context, new ProductInfo());
        views.infoList.setAdapter(adapter);
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        views.infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only row 1 is clickable. Its content is opened as a link through LinkUtil when
                // it is not empty.
                if (position == 1){
                    Map<String, Object> item = (Map<String, Object>)adapter.getItem(position);
                    if (!TextUtils.isEmpty((CharSequence) item.get("content"))) {
                        LinkUtil.open(context, (String) item.get("content"));
                    }
                }
            }
        });
        loadProductInfo();
    }

    private void loadProductInfo() {
        // Offline, the dialog shows the cached entry, if any, without a request.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            bindProductInfo();
            return;
        }
        int key = ConnectionManager.getInstance(context).getScaleInfo().getProduct_id();
        httpsHelper.getProductInfo(key, null, new ApiHttpClient.Callback() {
            @Override
            public void onProgress(String str, int arg0) {
                // onProgress is taken as the request not producing data, so the cached entry is
                // shown.
                bindProductInfo();
            }

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    JsonProductInfo info = JsonUtil.fromJson(result, JsonProductInfo.class);
                    Map<String, JsonProductInfo> map = ConnectionManager.getInstance(context).getProductInfoMap();
                    // The key is the product id turned into a string, so id 7 becomes "7", the
                    // same key that bindProductInfo looks up.
                    map.put(ConnectionManager.getInstance(context).getScaleInfo().getProduct_id() + "", info);
                    // Writes the map back so ConnectionManager keeps the new entry.
                    ConnectionManager.getInstance(context).setProductInfoMap(map);
                    bindProductInfo();
                } else {
                    bindProductInfo();
                }
            }
        });
    }

    private void bindProductInfo() {
        int key = ConnectionManager.getInstance(context).getScaleInfo().getProduct_id();
        JsonProductInfo jsonProductInfo = (JsonProductInfo) ConnectionManager.getInstance(context).getProductInfoMap().get(key + "");
        // A non-blank logo path loads the remote logo, with the local image as fallback. Otherwise
        // the bundled image is decoded and shown.
        if (jsonProductInfo != null && !jsonProductInfo.getLogo_path().trim().equals("")) {
            ImageHelper.loadLogo(context, views.logo, jsonProductInfo.getLogo_path(),
                    R.mipmap.weight_flag_img);
        } else {
            Resources res = context.getResources();
            Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.weight_flag_img);
            views.logo.setImageBitmap(bmp);
        }
        ProductInfo productInfo;
        if (jsonProductInfo == null) {
            productInfo = new ProductInfo();
        } else {
            // Picks the zh section for a Chinese UI and the en section for any other language.
            if (LanguageUIUtil.getInstance(context).isChinese()) {
                productInfo = jsonProductInfo.getZh();
            } else {
                productInfo = jsonProductInfo.getEn();
            }
        }
        // A missing language section falls back to an empty ProductInfo, so the adapter always
        // gets a non-null product.
        if (productInfo == null) {
            productInfo = new ProductInfo();
        }
        adapter.setProduct(productInfo);
    }

    /**
     * View holder for the dialog's logo, close button and info list.
     */
    private class DeviceInfoViews {
        ImageView logo;
        ImageView cancelButton;
        ListView infoList;
    }
}
