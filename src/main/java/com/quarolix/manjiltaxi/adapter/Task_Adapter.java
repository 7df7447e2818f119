/*
 * Renders open ride tasks from a Task_data list into RecyclerView rows built from the order item
 * layout. Views are cached in TaskViewHolder when a row is created. onBindViewHolder fills them
 * for each position, loads the vehicle picture through Picasso with a callback, and sets the
 * trip-type icon. A tap on the accept view calls home_activity.accept with the record's d_id. The
 * adapter never changes the list itself; Home_Activity handles the accept.
 */
package com.quarolix.manjiltaxi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.manjiltaxi.Home_Activity;
import com.quarolix.manjiltaxi.R;
import com.quarolix.manjiltaxi.model.Task_data;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Task_Adapter extends RecyclerView.Adapter<Task_Adapter.TaskViewHolder> {
    private static final String TAG = "Task_Adapter";
    List<Task_data> data;
    Context context;
    Home_Activity home_activity;
    public Task_Adapter(List<Task_data> data, Context context, Home_Activity home_activity) {
this.data=data;
this.context=context;
    this.home_activity=home_activity;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder( TaskViewHolder holder, int position) {
        holder.time.setText(data.get(position).getDatetime());
        // The amount is displayed with the same text prefix as the history rows, so "500" shows as
        // "Rs.500".
        holder.amnt.setText("Rs."+data.get(position).getAmount());
        holder.from.setText(data.get(position).getTFrom());
        holder.to.setText(data.get(position).getTTo());
        Log.e(TAG, "onBindViewHolder: "+holder.to.getText());
        holder.trip_type.setText(data.get(position).getTType());
        holder.carname.setText(data.get(position).getVName());

        // The image path is joined to the same media base URL as in the history rows.
        String url="https://ridehost.example/media/img/"+data.get(position).getImage();
        Log.e(TAG, "onBindViewHolder: "+data.get(position).getImage()+"\n"+url);
        // Picasso loads the image asynchronously, so this callback fires later. On success it only
        // logs. On error it logs the exception message and shows it as a short toast through the
        // adapter's context.
        Picasso.get().load(url).into(holder.car_img, new Callback() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess: success");
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: "+e.getMessage());
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Only the exact, case-sensitive text "Round Trip" selects the round icon. Every other
        // value selects the single icon.
        if(data.get(position).getTType().equals("Round Trip")){
            holder.trip_type_img.setImageResource(R.drawable.round);
        }
        else {
            holder.trip_type_img.setImageResource(R.drawable.single);
        }
        // A fresh listener is set on every bind, replacing the one left from the row's previous
        // position. It reads the record at the position passed to this bind call.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the record's id leaves the adapter. What accepting does is left to
                // Home_Activity.
                home_activity.accept(data.get(position).getDId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class TaskViewHolder extends RecyclerView.ViewHolder{
        TextView time;
        TextView amnt;
        TextView carname;
        TextView trip_type;
        TextView from;
        TextView to;
        ImageView trip_type_img;
        ImageView car_img;
        TextView accept;

        public TaskViewHolder( View itemView) {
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
