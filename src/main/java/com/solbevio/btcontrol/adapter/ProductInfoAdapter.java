/*
 * Fills a ListView with three label and value rows built from a ProductInfo, using string-resource
 * labels and the product's name, phone and address. Each row is a map with "name" and "content"
 * keys. fillItems rebuilds that list, and setProduct reruns it before refreshing. getView inflates
 * a new row on every call and shows the arrow image only on the phone row when its value is
 * non-empty.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductInfoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, String>> items;

    public ProductInfoAdapter(Context context, ProductInfo product){
        this.context = context;
        inflater = LayoutInflater.from(context);
        fillItems(product);
    }

    private void fillItems(ProductInfo product){
        // A new list is built each time, so setProduct replaces the rows rather than appending;
        // the product must be non-null.
        items = new ArrayList<Map<String, String>>();
        Map<String, String> items0 = new HashMap<String, String>();
        items0.put("name", context.getString(R.string.settingCompanyName));
        items0.put("content", product.getName());
        items.add(items0);

        Map<String, String> items1 = new HashMap<String, String>();
        items1.put("name", context.getString(R.string.settingCompanyPhone));
        items1.put("content", product.getPhone());
        items.add(items1);

        Map<String, String> items2 = new HashMap<String, String>();
        items2.put("name", context.getString(R.string.settingCompanyAddr));
        items2.put("content", product.getAddress());
        items.add(items2);

    }

    public void setProduct(ProductInfo product){
        fillItems(product);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        // convertView is not reused; every call inflates a fresh row without a parent.
        convertview = inflater.inflate(R.layout.item_product_info_listview, null);
        TextView name = (TextView) convertview.findViewById(R.id.name);
        TextView content = (TextView) convertview.findViewById(R.id.content);
        ImageView arrowImg = (ImageView) convertview.findViewById(R.id.arrowImg);

        // Concatenating with an empty string shows a null value as the text null instead of
        // throwing.
        name.setText("" + items.get(i).get("name"));
        content.setText("" + items.get(i).get("content"));

        // Only a non-empty phone row shows the arrow
        if(items.get(i).get("name").equals(context.getString(R.string.settingCompanyPhone))
                && !TextUtils.isEmpty(items.get(i).get("content"))){
            // The phone row is found by comparing its label with the same string resource, and
            // TextUtils.isEmpty treats a null phone as empty, which leaves the arrow GONE.
            arrowImg.setVisibility(View.VISIBLE);
        }else{
            arrowImg.setVisibility(View.GONE);
        }
        return convertview;
    }
}
