/*
 * Binds a list of Task_data records to rows inflated from the history layout in a RecyclerView.
 * onCreateViewHolder inflates a row, and HistoryViewHolder looks up its child views once.
 * onBindViewHolder then fills those cached views for one position: date-time, amount, route, trip
 * type and vehicle name. It also loads the car picture by URL through Picasso and picks the
 * trip-type icon. The list is held by reference, so getItemCount and binding read whatever it
 * contains at that moment.
 */
package com.quarolix.manjiltaxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.manjiltaxi.History_Activity;
import com.quarolix.manjiltaxi.R;
import com.quarolix.manjiltaxi.model.Task_data;
import com.squareup.picasso.Picasso;

import java.util.List;

public class History_Adapter extends RecyclerView.Adapter<History_Adapter.HistoryViewHolder>{
    List<Task_data> data;
    Context context;
    History_Activity history_activity;
public History_Adapter(List<Task_data> data, Context context, History_Activity history_activity) {
this.data=data;
this.context=context;
    this.history_activity=history_activity;
}

@NonNull
@Override
public HistoryViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
    // Passing parent with attachToRoot false gives the row its layout params from the RecyclerView
    // but leaves attaching the row to the RecyclerView itself.
    return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.history,parent,false));
}

@Override
public void onBindViewHolder( HistoryViewHolder holder, int position) {
    holder.time.setText(data.get(position).getDatetime());
    // The amount is shown as text behind a fixed prefix, so an amount of "250" displays as
    // "Rs.250".
    holder.amnt.setText("Rs."+data.get(position).getAmount());
    holder.from.setText(data.get(position).getTFrom());
    holder.to.setText(data.get(position).getTTo());
    holder.trip_type.setText(data.get(position).getTType());
    holder.carname.setText(data.get(position).getVName());

    String url="https://ridehost.example/media/img/"+data.get(position).getImage();
    Picasso.get().load(url).into(holder.car_img);

    // The match is exact and case-sensitive, and any other value shows the single icon. The trip
    // type must be non-null, because equals is called on it.
    if(data.get(position).getTType().equals("Round Trip")){
        holder.trip_type_img.setImageResource(R.drawable.round);
    }
    else {
        holder.trip_type_img.setImageResource(R.drawable.single);
    }
}

@Override
public int getItemCount() {
    return data.size();
}
public class HistoryViewHolder extends RecyclerView.ViewHolder{
    TextView time;
    TextView amnt;
    TextView carname;
    TextView trip_type;
    TextView from;
    TextView to;
    ImageView trip_type_img;
    ImageView car_img;
    TextView accept;

    /**
     * Each child view is looked up once per holder, so rebinding during scrolling does not search
     * the view tree again.
     */
    public HistoryViewHolder( View itemView) {
        super(itemView);
        time=itemView.findViewById(R.id.txt_date_time);
        amnt=itemView.findViewById(R.id.txt_price);
        carname=itemView.findViewById(R.id.car_type);
        trip_type=itemView.findViewById(R.id.trip_type);
        from=itemView.findViewById(R.id.from);
        to=itemView.findViewById(R.id.to);
        trip_type_img=itemView.findViewById(R.id.trip_type_img);
        car_img=itemView.findViewById(R.id.car_img);
        accept=itemView.findViewById(R.id.accept);
    }
}
}
