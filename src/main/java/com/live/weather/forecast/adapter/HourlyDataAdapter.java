/*
 * Fills the 24-hour forecast strip, turning each HourlyDataModel into one row with a time, a
 * weather icon, a temperature and an icon phrase. Views are looked up once per holder and reused
 * on each bind.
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

import com.live.weather.forecast.Model.HourlyDataModel;
import com.live.weather.forecast.R;
import com.live.weather.forecast.utils.Fontsutil;
import com.live.weather.forecast.utils.WeatherIcon;

import java.util.List;

public class HourlyDataAdapter extends RecyclerView.Adapter<HourlyDataAdapter.HourlyDataAdapterViewHolder> {

    private static final String TAG = "HourlyData";
    private Context mContext;
    private List<HourlyDataModel> mDataModelList;
    Fontsutil fontsutil = new Fontsutil();

    public HourlyDataAdapter(Context context, List<HourlyDataModel> dataModelList) {
        this.mContext = context;
        this.mDataModelList = dataModelList;
    }

    @Override
    public HourlyDataAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hourly_list, parent, false);
        return new HourlyDataAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HourlyDataAdapterViewHolder holder, final int position) {

        // Applies the app font to the row's root layout on every bind.
        fontsutil.overrideFonts(mContext, holder.reMainHorslyRecyclerView);

        String dateTime = mDataModelList.get(position).getDateTime();
        // Takes characters 11 to 15, so a timestamp laid out as "YYYY-MM-DDTHH:MM:SS" gives
        // "HH:MM". A string shorter than 16 characters throws StringIndexOutOfBoundsException.
        String strTime = dateTime.substring(11, 16);
        holder.txt_time.setText(strTime);

        int id = mDataModelList.get(position).getIconID();
        // Maps the forecast icon number to a drawable resource id for setImageResource.
        int imgId = WeatherIcon.setWeatherIcon(id);
        holder.img_weatherIcon.setImageResource(imgId);

        // The value is shown as it comes, with a degree sign and no unit conversion here.
        holder.txt_weatherTemp.setText(mDataModelList.get(position).getValue() + "°");

        holder.txt_IconPhrase.setText(mDataModelList.get(position).getIconPhrase());
        // A TextView must be selected for marquee ellipsizing to scroll, so a long phrase can
        // scroll if the layout asks for a marquee.
        holder.txt_IconPhrase.setSelected(true);

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of a crash.
        if (mDataModelList != null) {
            return mDataModelList.size();
        } else {
            return 0;
        }
    }

    public class HourlyDataAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_time, txt_weatherTemp, txt_IconPhrase;
        ImageView img_weatherIcon;
        RelativeLayout reMainHorslyRecyclerView;

        public HourlyDataAdapterViewHolder(View itemView) {
            super(itemView);
            reMainHorslyRecyclerView = itemView.findViewById(R.id.reMainHorslyRecyclerView);
            txt_time = itemView.findViewById(R.id.txt_time);
            img_weatherIcon = itemView.findViewById(R.id.img_weatherIcon);
            txt_weatherTemp = itemView.findViewById(R.id.txt_weatherTemp);
            txt_IconPhrase = itemView.findViewById(R.id.txt_IconPhrase);
        }
    }
}
