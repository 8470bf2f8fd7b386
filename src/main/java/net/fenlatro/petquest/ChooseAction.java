/*
 * Shows a curved list of the R.array.menus entries followed by the R.array.main_menu entries.
 * Tapping a menus entry opens ChooseCommand for that submenu, and tapping a main_menu entry
 * finishes with a packed result. Results are packed as menu × 128 + item by buildResultCode and
 * unpacked by getMenu and getItem. main_menu items are reported under a menu number equal to the
 * count of menus entries. Back and entering ambient both finish with RESULT_OK.
 */
package net.fenlatro.petquest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ChooseAction extends WearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        WearableRecyclerView list = (WearableRecyclerView)findViewById(R.id.action_list);
        list.setLayoutManager(new WearableLinearLayoutManager(this, new CustomScrollingLayoutCallback()));
        ArrayList<String> data = new ArrayList<String>();
        data.addAll(Arrays.asList(getResources().getStringArray(R.array.menus)));
        data.addAll(Arrays.asList(getResources().getStringArray(R.array.main_menu)));
        list.setAdapter(new MyAdapter(data.toArray(new String[0])));
        // Enables Always-on
        setAmbientEnabled();
    }

    /**
     * requestCode is the tapped submenu's position. Any result other than RESULT_OK is repacked
     * with that position and passed up, while RESULT_OK keeps this list open. For example, submenu
     * 2 returning 3 gives 2 × 128 + 3 = 259.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            setResult(buildResultCode(requestCode, resultCode));
            finish();
        }
    }

    /**
     * The item must be between 0 and 127 for getMenu and getItem to recover it. For example, menu
     * 2, item 5 gives 261, which unpacks to 261/128 = 2 and 261%128 = 5.
     */
    public static int buildResultCode(int menuID, int result)
    {
        return (menuID)*128 + result;
    }

    public static int getMenu(int resultCode)
    {
        return resultCode/128;
    }

    public static int getItem(int resultCode)
    {
        return resultCode%128;
    }

    /**
     * Entering ambient closes the menu with RESULT_OK instead of leaving it on the low-power
     * screen.
     */
    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Shrinks, fades and dims each row by its distance from the vertical center of the list.
     */
    public class CustomScrollingLayoutCallback
            extends WearableLinearLayoutManager.LayoutCallback {
        /** How much should we scale the icon at most. */
        private static final float MAX_ICON_PROGRESS = 0.999f;

        private float mProgressToCenter;

        @Override
        public void onLayoutFinished(View child, RecyclerView parent) {

            // Figure out % progress from top to bottom
            float centerOffset = ((float) child.getHeight() / 2.0f) / (float) parent.getHeight();
            // Example: a 40-px row in a 400-px list gives centerOffset 0.05. A row at y = 180
            // gives 0.45 + 0.05 = 0.5, so progress is 0 and the row is full size and white. A row
            // at y = 0 gives 0.05, so progress is 0.45 and the scale is 0.55.
            float yRelativeToCenterOffset = (child.getY() / parent.getHeight()) + centerOffset;

            // Normalize for center
            mProgressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);
            // Adjust to the maximum scale
            mProgressToCenter = Math.min(mProgressToCenter, MAX_ICON_PROGRESS);

            ImageView img = (ImageView) child.findViewById(R.id.imgIcon);
            img.setScaleX(1 - mProgressToCenter);
            img.setScaleY(1 - mProgressToCenter);
            // Alpha follows scale, so icons fade as they shrink toward the edges.
            img.setAlpha(img.getScaleY());

            TextView txt = (TextView) child.findViewById(R.id.txtName);
            // Rows whose center is within 0.1 of the list's center count as selected.
            if (Math.abs(mProgressToCenter)<0.1) // Highlight the selected item.
            {
                txt.setTextColor(0xFFFFFFFF); // White
            }
            else
            {
                txt.setTextColor(0xFF999999); // Light grey.
            }
        }
    }

    /**
     * Row views are reused, so each row's index is kept in its hidden txtPosition text.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private String[] data;

        class MyViewHolder extends  RecyclerView.ViewHolder {
            View view;
            public MyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
            }
        }

        public MyAdapter(String[] data){
            this.data = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ChooseAction.this).inflate(R.layout.menurow, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is made once per view holder, but holders are rebound to new
                    // positions, so the current index is read back from the text set in
                    // onBindViewHolder.
                    int position = Integer.parseInt(((TextView)view.findViewById(R.id.txtPosition)).getText().toString());
                    // Positions below the menus count are submenus. The position is used as the
                    // request code so that onActivityResult knows which submenu replied.
                    if (position<ChooseAction.this.getResources().getStringArray(R.array.menus).length)
                    {
                        Intent i = new Intent(ChooseAction.this, ChooseCommand.class);
                        i.putExtra("menuID", position);
                        startActivityForResult(i, position);
                    }
                    else
                    {
                        // main_menu entries use the menus count as their menu number and are
                        // re-indexed from 0. With 4 menus entries, position 6 gives 4 × 128 + 2 =
                        // 514.
                        setResult(buildResultCode(ChooseAction.this.getResources().getStringArray(R.array.menus).length, position-ChooseAction.this.getResources().getStringArray(R.array.menus).length));
                        finish();
                    }
                }
            });
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Icons are tied to the absolute position in the combined list, not to the text.
            // Positions past 13 get a plain grey background.
            switch (position)
            {
                case 0:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_favorite));
                    break;
                case 1:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_eat));
                    break;
                case 2:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_brain));
                    break;
                case 3:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_minigames));
                    break;
                case 4:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_energy));
                    break;
                case 5:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_shield));
                    break;
                case 6:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_reserve));
                    break;
                case 7:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_settings));
                    break;
                case 8:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_history));
                    break;
                case 9:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_help));
                    break;
                case 10:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_volume));
                    break;
                case 11:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_notifications));
                    break;
                case 12:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_star));
                    break;
                case 13:
                    holder.view.findViewById(R.id.imgIcon).setBackground(getDrawable(R.drawable.ic_home));
                    break;
                default:
                    holder.view.findViewById(R.id.imgIcon).setBackgroundColor(getColor(R.color.semitransparent_grey));
            }
            ((TextView)holder.view.findViewById(R.id.txtName)).setText(data[position]);
            ((TextView)holder.view.findViewById(R.id.txtPosition)).setText(""+position);
        }

        @Override
        public int getItemCount() {
            return data.length;
        }
    }

}
