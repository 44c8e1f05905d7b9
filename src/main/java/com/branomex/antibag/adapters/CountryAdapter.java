/*
 * Supplies country rows, from the list CountriesUtils returns, to a list-style widget and
 * highlights the row at the shared index selectedCountry. That index is set by position through
 * selectCountry or by code through setupSelectedCountry. getView and getCountryCode both read it,
 * so the highlighted row and the returned code refer to the same item.
 */
package com.branomex.antibag.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.branomex.antibag.R;
import com.branomex.antibag.util.CountriesUtils;
import com.branomex.antibag.util.CountryItem;

import java.util.List;

public class CountryAdapter extends BaseAdapter {

    private Context context;
    private List<CountryItem> countryItemList;
    /**
     * Index into countryItemList. It stays 0, the first country, until one of the setters changes
     * it.
     */
    private int selectedCountry = 0;

    public CountryAdapter(Context context) {
        this.context = context;
        countryItemList = CountriesUtils.getCountriesList();
    }

    @Override
    public int getCount() {
        return countryItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder viewHolder;
        // A new row view has its child views looked up once and stored as its tag; a recycled view
        // gets them back from the tag.
        if (convertView == null){
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            convertView = layoutInflater.inflate(R.layout.layout_country_item, null);
            viewHolder = new CountryViewHolder();

            viewHolder.country = convertView.findViewById(R.id.country_text_view);
            viewHolder.countryCod = convertView.findViewById(R.id.country_cod_text_view);
            viewHolder.itemLayout = convertView.findViewById(R.id.country_item_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CountryViewHolder) convertView.getTag();
        }
        CountryItem countryItem = countryItemList.get(position);
        viewHolder.country.setText(countryItem.getName());
        viewHolder.countryCod.setText(countryItem.getCode());

        // The else branch clears the background because a recycled view may still carry the
        // highlight of the row it showed before.
        if (position == selectedCountry){
            viewHolder.itemLayout.setBackground(ContextCompat.getDrawable(this.context,
                            R.drawable.shape_green_rounded_background));
        } else {
            viewHolder.itemLayout.setBackground(null);
        }
        return convertView;
    }

    /**
     * Only the index changes, so rows already on screen keep their old background until they are
     * drawn again. Returns the chosen country's name.
     */
    public String selectCountry(int option){
        selectedCountry = option;
        return countryItemList.get(option).getName();
    }

    public String getCountryCode(){
        return countryItemList.get(selectedCountry).getCode();
    }

    /**
     * Null resets to the first country. With codes A, B, C and "B", the loop stops at 1, which is
     * stored and returned. With no match, the list size is returned and selectedCountry keeps its
     * old value.
     */
    public int setupSelectedCountry(String code){
        int counter = 0;
        if (code == null){
            selectedCountry = 0;
            return 0;
        } else {
            for (CountryItem country: countryItemList){
                if (country.getCode().equals(code)){
                    selectedCountry = counter;
                    break;
                }
                counter++;
            }
            return counter;
        }
    }

    static class CountryViewHolder {
        ConstraintLayout itemLayout;
        TextView country;
        TextView countryCod;
    }
}
