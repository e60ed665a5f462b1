/*
 * Binds saved cities into card rows showing a name, a temperature and a selection overlay, and
 * runs a selection mode for deleting several cities. A long press empties the shared
 * SelectionList, shows the delete icon passed in and turns selection mode on. Taps then toggle
 * rows in and out of SelectionList until it is empty again, which hides the icon and ends the
 * mode. Outside that mode a tap goes to the listener with the row's city key. Both the row list
 * and the selection are static, so every instance of the adapter and any other code share them.
 */
package com.live.weather.forecast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.weather.forecast.Model.WriteData;
import com.live.weather.forecast.R;
import com.live.weather.forecast.activity.SelectCity;
import com.live.weather.forecast.utils.Fontsutil;
import com.live.weather.forecast.utils.Prefrncemanager;

import java.util.ArrayList;
import java.util.List;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.CitiesAdapterViewHolder> {
    private static final String TAG = "CitiesAdapter";

    private Context mContext;
    /**
     * Static, so each new adapter replaces the list that every other reader sees.
     */
    public static List<WriteData> mDataModelList;
    /**
     * Holds the rows picked for deletion. It is matched with contains and remove, so WriteData
     * equality decides which row an entry belongs to.
     */
    public static ArrayList<WriteData> SelectionList = new ArrayList<>();
    private OnItemClickListener listener;
    ImageView img_deleteCity;
    /**
     * True while selection mode is on. A long press sets it, and a tap that leaves SelectionList
     * empty clears it.
     */
    boolean ISLongClick = false;

    public CitiesAdapter(Context context, List<WriteData> dataModelList, ImageView img_deleteCity) {
        this.mContext = context;
        mDataModelList = dataModelList;
        this.img_deleteCity = img_deleteCity;
    }

    @Override
    public CitiesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city_list, parent, false);
        return new CitiesAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CitiesAdapterViewHolder holder, final int position) {
        new Fontsutil().BoldFonts(mContext, holder.reMain);

        // Row 0 gets the GPS marker, and the click handler never adds row 0 to the selection.
        if (position == 0) {
            holder.img_gps.setVisibility(View.VISIBLE);
        } else {
            holder.img_gps.setVisibility(View.GONE);
        }


        // Called again on each bind, so the listener can fill the weather image and card for
        // whichever city this recycled holder now shows.
        if (listener != null) {
            listener.onItemImage(mDataModelList.get(position).getCityKey(), position, holder.img_cityWeather, holder.cradsView);
        }

        holder.cityName.setText(mDataModelList.get(position).getCityName());

        // The preference picks getType for "C" in any letter case and getFtype for any other
        // value. The chosen value is joined to getTemp as "value° temp".
        if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
            holder.txt_temperature.setText(String.format("%s° %s", mDataModelList.get(position).getType(), mDataModelList.get(position).getTemp()));
        } else holder.txt_temperature.setText(String.format("%s° %s", mDataModelList.get(position).getFtype(), mDataModelList.get(position).getTemp()));

        // The overlay is set from SelectionList on every bind, since a recycled holder may still
        // show the overlay of another row.
        if (SelectionList != null && SelectionList.size() > 0 && SelectionList.contains(mDataModelList.get(position))) {
            holder.rel_selectionlayout.setVisibility(View.VISIBLE);
        } else {
            holder.rel_selectionlayout.setVisibility(View.GONE);
        }

        holder.cradsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: a long press on row 3 empties the list, then its tap adds row 3 and shows
                // the overlay. A later tap on row 3 removes it, the list is empty, and the mode
                // ends. A long press on row 0 ends the mode at once, because its tap adds nothing.
                if (ISLongClick) {
                    if (SelectionList != null && SelectionList.size() > 0) {
                        if (SelectionList.contains(mDataModelList.get(position))) {
                            SelectionList.remove(mDataModelList.get(position));
                            holder.rel_selectionlayout.setVisibility(View.GONE);
                        } else {
                            if (position == 0) {
                                holder.rel_selectionlayout.setVisibility(View.GONE);
                            } else {
                                SelectionList.add(mDataModelList.get(position));
                                holder.rel_selectionlayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (position == 0) {
                            holder.rel_selectionlayout.setVisibility(View.GONE);
                        } else {
                            SelectionList.add(mDataModelList.get(position));
                            holder.rel_selectionlayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Leaving selection mode here means the next tap opens a city again instead of
                    // selecting it.
                    if (SelectionList != null && SelectionList.size() <= 0){
                        img_deleteCity.setVisibility(View.GONE);
                        ISLongClick = false;
                    }
                } else {
                    // Uses the position captured when this row was bound.
                    if (listener != null) {
                        listener.onItemClick(position, mDataModelList.get(position).getCityKey());
                    }
                }
            }
        });
        holder.cradsView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press starts from a fresh, empty selection, and the rows selected before
                // lose their overlay. The payload rebinds each row in its own view, so the press
                // goes on to its click.
                SelectionList = new ArrayList<>();
                SelectionList.clear();
                notifyItemRangeChanged(0, getItemCount(), SelectionList);
                img_deleteCity.setVisibility(View.VISIBLE);
                ISLongClick = true;
                return false;
            }
        });
    }

    /**
     * Takes the SelectCity screen itself as the OnItemClickListener. Until this is called, no
     * image or tap callbacks are sent.
     */
    public void setClickListner(SelectCity selectCity) {
        listener = selectCity;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list was given, so an adapter built with null shows no rows.
        if (mDataModelList != null) {
            return mDataModelList.size();
        } else {
            return 0;
        }
    }

    public class CitiesAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView cityName, txt_temperature;
        RelativeLayout cradsView, rel_selectionlayout, reMain;
        ImageView img_cityWeather, img_gps;

        public CitiesAdapterViewHolder(View itemView) {
            super(itemView);
            reMain = itemView.findViewById(R.id.reMain);
            cradsView = itemView.findViewById(R.id.cradsView);
            cityName = itemView.findViewById(R.id.cityName);
            txt_temperature = itemView.findViewById(R.id.txt_temperature);
            rel_selectionlayout = itemView.findViewById(R.id.rel_selectionlayout);
            img_cityWeather = itemView.findViewById(R.id.img_cityWeather);
            img_gps = itemView.findViewById(R.id.img_gps);
        }
    }

    /**
     * Callbacks to the host: onItemClick for a tap outside selection mode, and onItemImage on
     * every bind to load the row's weather image.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String cityKey);

        void onItemImage(String cityKey, int position, ImageView img_cityWeather, RelativeLayout cradsView);
    }

}
