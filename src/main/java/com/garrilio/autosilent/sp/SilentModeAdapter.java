/*
 * Shows saved silent-mode schedules as RecyclerView rows, one per SilentAutoModal in the list the
 * caller passes in, and lets each row be edited or deleted. Binding picks a date layout or a
 * weekday layout from the record's day text. Edit hands the chosen record to an update screen
 * through the static AppHelper.appModal. Delete asks for confirmation first, then removes the row
 * from the database through DBHandler and from the list.
 */
package com.garrilio.autosilent.sp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The adapter shares the caller's list object rather than a copy, so removals here also change the
 * activity's silentModeArray.
 */
public class SilentModeAdapter extends RecyclerView.Adapter<SilentModeAdapter.ItemViewHolder> {
    public ArrayList<SilentAutoModal> sectionClassArrayList = new ArrayList<>();
    Context context;
    DBHandler dbHandler;
    SilentAutoModal silentAutoModal;
    private Handler handler;

    public SilentModeAdapter(Context context, ArrayList<SilentAutoModal> sectionClassList) {
        this.dbHandler = new DBHandler(context);
        this.sectionClassArrayList = sectionClassList;
        this.context = context;
        silentAutoModal = AppHelper.appModal;
    }

    @Override
    public int getItemCount() {
        return sectionClassArrayList.size();
    }

    /**
     * Deletes the record by its id before touching the list, since the id comes from the list
     * entry being removed. notifyItemRemoved animates the gap, and notifyItemRangeChanged rebinds
     * every row from position onward, so their click listeners capture their new positions. For
     * example, removing index 1 of 4 leaves 3 items, and rows 1 and 2 are bound again.
     */
    public void removeAt(int position) {
        dbHandler.delete(sectionClassArrayList.get(position).getId());
        dbHandler.close();
        sectionClassArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, sectionClassArrayList.size());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_record, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // getStday() must not be null. An empty string marks a date-based record and anything else
        // a weekday schedule. Date rows hide the day row ll1, and weekday rows hide the end-date
        // row; each shows the other row again, as a reused row view may have hidden it.
        if (sectionClassArrayList.get(position).getStday().equals("")) {
            holder.title.setText(sectionClassArrayList.get(position).getTitle());
            holder.starttime.setText(sectionClassArrayList.get(position).getStarttime());
            holder.endtime.setText(sectionClassArrayList.get(position).getEndtime());
            holder.txtDay.setText(sectionClassArrayList.get(position).getStday());
            holder.txtStartdate.setText(sectionClassArrayList.get(position).getStartdate());
            holder.txtEnddate.setText(sectionClassArrayList.get(position).getEnddate());
            holder.ll1.setVisibility(View.GONE);
            holder.llEnddate.setVisibility(View.VISIBLE);
            holder.txtStartdate.setVisibility(View.VISIBLE);
            holder.txt_vibration.setText(sectionClassArrayList.get(position).getStVibrationMode());
            holder.txt_flash.setText(sectionClassArrayList.get(position).getStflashmode());

        } else {
            holder.title.setText(sectionClassArrayList.get(position).getTitle());
            holder.starttime.setText(sectionClassArrayList.get(position).getStarttime());
            holder.endtime.setText(sectionClassArrayList.get(position).getEndtime());
            holder.txtDay.setText(sectionClassArrayList.get(position).getStday());
            holder.txtStartdate.setText(sectionClassArrayList.get(position).getStartdate());
            holder.txtEnddate.setText(sectionClassArrayList.get(position).getEnddate());
            holder.txt_vibration.setText(sectionClassArrayList.get(position).getStVibrationMode());
            holder.txt_flash.setText(sectionClassArrayList.get(position).getStflashmode());
            holder.llEnddate.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);
        }
        // Only this exact string, all seven day names in Sunday-first order and separated by
        // single spaces, is shown as "All Day". Any other order or spacing is shown as stored.
        String current_day = sectionClassArrayList.get(position).getStday();
        if (current_day.equals("Sunday Monday Tuesday Wednesday Thursday Friday Saturday")) {
            holder.txtDay.setText("All Day");
        }
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same empty-day test as binding to pick the screen: date records open
                // SilentDateUpdateActivity and weekday records open SilentDayUpdateActivity. The
                // Intent carries no extras, so the record travels only through AppHelper.appModal,
                // set just before the start.
                if (sectionClassArrayList.get(position).getStday().equals("")) {
                    AppHelper.appModal = sectionClassArrayList.get(position);
                    final Intent mainIntent = new Intent(context, SilentDateUpdateActivity.class);
                    context.startActivity(mainIntent);
                } else {
                    AppHelper.appModal = sectionClassArrayList.get(position);
                    final Intent mainIntent = new Intent(context, SilentDayUpdateActivity.class);
                    context.startActivity(mainIntent);
                }
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is cancelable, so Back or a tap outside dismisses it without
                // deleting, just as "No" does. Only "Yes" reaches removeAt.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Alert");
                builder.setMessage("Do you want to delete this record.");
                builder.setIcon(R.drawable.ic_delete);
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeAt(position);
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        });
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets text and
     * visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, starttime, endtime, txtDay, txtStartdate, txtEnddate, txt_flash, txt_vibration;
        ImageView imgEdit, imgDelete;
        LinearLayout ll1, llEnddate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            starttime = itemView.findViewById(R.id.starttime);
            endtime = itemView.findViewById(R.id.endtime);
            // txtDay is bound to the view with id txt_saturday and shows the whole day string, or
            // "All Day".
            txtDay = itemView.findViewById(R.id.txt_saturday);
            txtStartdate = itemView.findViewById(R.id.txt_start_date);
            txtEnddate = itemView.findViewById(R.id.txt_end_date);
            imgEdit = itemView.findViewById(R.id.img_edit);
            imgDelete = itemView.findViewById(R.id.img_delete);
            txt_flash = itemView.findViewById(R.id.txt_flash);
            txt_vibration = itemView.findViewById(R.id.txt_vibration);
            ll1 = itemView.findViewById(R.id.ll1);
            llEnddate = itemView.findViewById(R.id.ll_enddate);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
