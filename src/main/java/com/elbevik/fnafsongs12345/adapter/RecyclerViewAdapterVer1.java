package com.elbevik.fnafsongs12345.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.fnafsongs12345.R;
import com.elbevik.fnafsongs12345.entity.ContentEntity;
import com.elbevik.fnafsongs12345.util.Constant;
import com.elbevik.fnafsongs12345.util.FilterActionVer2;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for a content list that can interleave Native Express ads; every entry is either a
 * ContentEntity or a NativeExpressAdView, and the view type at a position must match which one is
 * stored there.
 */
public class RecyclerViewAdapterVer1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private final Context mContext;
    private final List<Object> mRecyclerViewItems;
    private View.OnClickListener clickListener;
    private boolean isCategoryMoreThanOne;
    private FilterActionVer2 filterAction;
    /** Copies of the full list that filter() searches and restores from. */
    private ArrayList<Object> searchAllContent,backupAllContent, masterAllContent;

    public RecyclerViewAdapterVer1(Context context, List<Object> menuItems,View.OnClickListener onclick) {
        mContext = context;
        mRecyclerViewItems = menuItems;

        clickListener = onclick;
        // The list's owner listens to the filter too.
        filterAction = (FilterActionVer2) onclick;
        searchAllContent = new ArrayList<Object>(menuItems);
        backupAllContent = searchAllContent;
        masterAllContent = searchAllContent;

    }

    // MenuItemViewHolder and NativeExpressAdViewHolder both inherit directly from
    // the RecyclerView.ViewHolder class
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private  TextView nameContent;
        private  TextView categoryContent;
        private ImageView iconContent;

        MenuItemViewHolder(View view) {
            super(view);
            iconContent = (ImageView) view.findViewById(R.id.ivIconContent);
            nameContent = (TextView) view.findViewById(R.id.tvContenName);
            categoryContent = (TextView) view.findViewById(R.id.tvContenName_category);
        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    // In any getView, check if the item view type is NATIVE_EXPRESS_AD_VIEW_TYPE, in which
    // case the ad should be placed in a NativeExpressAdViewHolder. Otherwise, a MenuItemViewHolder
    // should be used.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // In banner mode every row is a menu item and the viewType argument is ignored, so the
        // list must then hold only ContentEntity objects.
        if (Constant.INSTANCE.getADS_TYPE() == Constant.INSTANCE.getADS_BANNER()){
            View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.menu_item_container, parent,false);
            // Set the view to the ViewHolder
            menuItemLayoutView.setOnClickListener(clickListener);
            viewHolder = new MenuItemViewHolder(menuItemLayoutView);

        }else
        {
            // Any view type other than MENU_ITEM_VIEW_TYPE, including unknown values, gets an ad
            // container.
            switch (viewType) {
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                    // fall through
                default:
                    View nativeExpressLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.native_express_ad_container, parent, false);
                    viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                    break;


                case MENU_ITEM_VIEW_TYPE:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.menu_item_container, parent, false);
                    // Set the view to the ViewHolder
                    menuItemLayoutView.setOnClickListener(clickListener);
                    viewHolder = new MenuItemViewHolder(menuItemLayoutView);
                    break;

            }
        }

        return viewHolder;
    }

    // Binds the menu item or the ad at the given position to the holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Banner mode casts every holder and item to the menu types, matching onCreateViewHolder,
        // which only builds menu holders in that mode.
        if (Constant.INSTANCE.getADS_TYPE() == Constant.INSTANCE.getADS_BANNER()){
            MenuItemViewHolder myholder = (MenuItemViewHolder) holder;

            // Get the menu item dictionary from the MenuItems list
            ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);

            // Bind the data to the ViewHolder
            myholder.nameContent.setText(menuItem.getName().toString());
            myholder.categoryContent.setText(menuItem.getCategory().toString());
            myholder.iconContent.setImageResource(menuItem.getResIcon());

        }else{
            // The type is recomputed from the position, so the stored object at an ad position
            // must be a NativeExpressAdView or the cast below throws.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                    // The NativeExpressAdViewHolder recycled by the RecyclerView may be a different
                    // instance than the one used previously for this position. Clear the
                    // NativeExpressAdViewHolder of any subviews in case it has a different
                    // AdView associated with it, and make sure the AdView for this position doesn't
                    // already have a parent of a different recycled NativeExpressAdViewHolder.
                    NativeExpressAdViewHolder nativeExpressHolder =
                            (NativeExpressAdViewHolder) holder;
                    NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                    ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                    // A recycled ad holder may still contain the AdView of another position.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // A View can have only one parent; adding it while still attached elsewhere
                    // throws an IllegalStateException.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    // Add the Native Express ad to the native express ad view.
                    adCardView.addView(adView);
                    break;

                case MENU_ITEM_VIEW_TYPE:
                    // fall through
                default:
                    // Unknown view types fall back to a menu row, so the holder must have been
                    // created as a MenuItemViewHolder.
                    MenuItemViewHolder myholder = (MenuItemViewHolder) holder;

                    // Get the menu item dictionary from the MenuItems list
                    ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);

                    // Bind the data to the ViewHolder
                    myholder.nameContent.setText(menuItem.getName().toString());
                    myholder.categoryContent.setText(menuItem.getCategory().toString());
                    myholder.iconContent.setImageResource(menuItem.getResIcon());
            }
        }

    }

    // Ads are shown according to Constant.ITEMS_PER_AD. For examaple, if this value is 5,
    // it means that the 1st, 6th, 11th, 16th,... etc item on the RecyclerView will be an ad
    @Override
    public int getItemViewType(int position) {
        // Position is the index in the RecyclerView
        return position % Constant.INSTANCE.getITEMS_PER_AD() == 0
                ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    // Number of items in the list
    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }


    /* Action for search to filter all existing list content when user search the content */
    public void filter(String charText) {
        // Lowercasing both the query and each name makes the match case-insensitive under the
        // device locale.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the shared list in place, so whoever passed it in sees the filtered contents too.
        mRecyclerViewItems.clear();
        // An empty query restores the full list, from masterAllContent when isCategoryMoreThanOne
        // is set, otherwise from backupAllContent.
        if (charText.length() == 0) {
            // apabila edit search bar kosong, maka buat masuksemua entiti category  object kedalam arraylist.

            if (isCategoryMoreThanOne){
                mRecyclerViewItems.addAll(masterAllContent);
            }else{
                mRecyclerViewItems.addAll(backupAllContent);
            }

            filterAction.doFilter(Constant.INSTANCE.getMODE_FILTER_NOQUERY());
            filterAction.setCurrentListContent(mRecyclerViewItems);

        } else {// apabila ada isikan kandungan text didalam searchbar
            // Only ContentEntity entries can match, so ads are dropped from a filtered result.
            for (Object item : searchAllContent) {
                if (item instanceof ContentEntity){
                    ContentEntity content = (ContentEntity) item;
                    if (content.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        mRecyclerViewItems.add(item);
                        // The callback fires once per match, so a query with no matches never
                        // calls doFilter or setCurrentListContent.
                        filterAction.doFilter(Constant.INSTANCE.getMODE_FILTER_ANYQUERY());
                        filterAction.setCurrentListContent(mRecyclerViewItems);
                    }
                }


            }
        }
        // Positions shift after filtering, so the whole list is redrawn.
        notifyDataSetChanged();
    }
}
