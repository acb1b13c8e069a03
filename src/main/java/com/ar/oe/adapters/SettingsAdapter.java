/*
 * Shows a flat list of categories as settings rows. An entry with a null id is a section header;
 * any other entry is a switch bound to a boolean preference keyed by the category name.
 * getItemViewType picks the layout, onCreateViewHolder inflates it and onBindViewHolder fills the
 * shared ViewHolder. Binding reads the stored value, and every change is written back. Labels,
 * headers and icons are resolved from resources by name at bind time.
 */
package com.ar.oe.adapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ar.oe.R;
import com.ar.oe.bo.Category;
import com.ar.oe.utils.PreferencesHelper;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Displayed in list order, so each header appears exactly where it sits in this list.
     */
    private ArrayList<Category> mCategories;
    public static final int ITEM_CONTENT = 0;
    public static final int ITEM_HEADER = 1;

    public SettingsAdapter(final Context context, final ArrayList<Category> categoriesList){
        mContext = context;
        mCategories = categoriesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // viewType comes from getItemViewType; any value other than ITEM_CONTENT gets the header
        // layout.
        if (viewType == ITEM_CONTENT) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_settings_content, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_settings_header, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Category category = mCategories.get(position);
        switch (getItemViewType(position)) {
            case ITEM_CONTENT:
                // The listener is cleared before setChecked because a recycled holder still
                // carries the listener of its previous category. That listener would otherwise
                // save this row's value under the old name.
                holder.toggleButton.setOnCheckedChangeListener(null);
                // For the twitter_lang type, the category name is a string resource name, looked
                // up at runtime, so the shown text comes from resources.
                if(category.getType().equals("twitter_lang")) {
                    holder.name.setText(mContext.getResources()
                            .getIdentifier(category.getName(), "string", mContext.getPackageName()));
                } else {
                    holder.name.setText(category.getName());
                }

                // Websites show a language icon, so language fr gives drawable ic_fr. Other types
                // use their id, so id other gives ic_other.
                if(category.getType().equals("website")){
                    holder.logo.setImageResource(mContext.getResources()
                            .getIdentifier("ic_" + category.getLanguage(), "drawable", mContext.getPackageName()));
                } else {
                    holder.logo.setImageResource(mContext.getResources()
                            .getIdentifier("ic_" + category.getId(), "drawable", mContext.getPackageName()));
                }

                // check shared preferences
                holder.toggleButton.setChecked(PreferencesHelper.getItem(mContext, category.getName()));
                holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The warning for the other category appears once, because the read flag
                        // is set right after showing it. The toggle is saved either way.
                        if(category.getId().equals("other")
                                && !PreferencesHelper.getOtherContentMsgRead(mContext)){
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(R.string.other_content_warning);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            PreferencesHelper.setOtherContentMsgRead(mContext);
                        }
                        PreferencesHelper.saveItem(mContext, category.getName(), isChecked);
                    }
                });

                // Tapping anywhere on the row flips the switch, which fires the listener above and
                // so persists the change.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.toggleButton.setChecked(!holder.toggleButton.isChecked());
                    }
                });
                break;
            case ITEM_HEADER:
                // Headers only use name, so the logo, switch and row container are never touched
                // for header rows.
                holder.name.setText(mContext.getResources()
                        .getIdentifier(category.getName(), "string", mContext.getPackageName()));
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        Category category = mCategories.get(position);
        return category.getId() == null ? ITEM_HEADER : ITEM_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    /**
     * One holder type serves both layouts; findViewById leaves a field null for any view absent
     * from the inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView logo;
        public TextView name;
        public Switch toggleButton;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            logo = (ImageView) view.findViewById(R.id.thumb);
            name = (TextView) view.findViewById(R.id.content);
            toggleButton = (Switch) view.findViewById(R.id.toggle);
        }
    }
}
