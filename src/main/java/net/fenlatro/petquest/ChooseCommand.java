/*
 * Lets the user pick a pet command from one of four menus and returns the pick to the caller as
 * the activity result. Each time the window gains focus, the saved pet is loaded through PetEngine
 * and the menu chosen by the intent's menuID is built as a list of labels, with a back row first.
 * While the menu is built, commands that the pet's smarts now reach are added to the pet and
 * saved. A ListView adapter draws locked, back and available rows differently, and a click either
 * ends the activity with the row's result or explains why the row is locked. Back, ambient mode
 * and a missing pet all end it with RESULT_OK.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ChooseCommand extends WearableActivity {

    /**
     * Opened in onCreate on the app's files directory and closed in onDestroy; used to load and
     * save the pet.
     */
    PetEngine petEngine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.command);
        petEngine = new PetEngine(getFilesDir());
        setAmbientEnabled();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The whole menu is rebuilt on every focus gain, so commands unlocked since the last
            // visit appear when the screen regains focus.
            SharedPreferences sp= getSharedPreferences("petquest", Context.MODE_PRIVATE);
            // menu holds the row labels; for the play, eat and learn menus, menuData holds the
            // matching definitions at the same positions. Index 0 of both is the back row, a blank
            // label paired with AGING.
            final ArrayList<String> menu = new ArrayList<>();
            final ArrayList<PetActivityDef> menuData = new ArrayList<>();
            menuData.add(PetActivityDef.AGING);
            menu.add("     ");
            Pet pet = petEngine.getPet(sp);
            // With no saved pet the activity closes with RESULT_OK, as Back does: no command is
            // chosen.
            if (pet == null) {
                setResult(RESULT_OK);
                finish();
            } else {
                // menuID picks the menu: 0 play, 1 eat, 2 learn, 3 casino; any other value leaves
                // only the back row. getExtras() must be non-null, so callers have to pass this
                // extra.
                int menuID = getIntent().getExtras().getInt("menuID");
                switch (menuID) {
                    case 0:
                        // Each play entry counts as known if it is already among the pet's
                        // commands; otherwise it is unlocked now when its minimum brain points are
                        // at most the pet's smarts. Example: with smarts 5, an entry needing 3 is
                        // added and saved, while one needing 8 stays locked and gets the label
                        // marker prefix, its name, ';' and 8.
                        for (PetActivityDef pad : PetActivityDef.getPlayMenu()) {
                            boolean has=false;
                            for (String command: pet.getCommands()) {
                                if (pad.getName().equals(command)) {
                                    has=true; break;
                                }
                            }
                            if (!has && pad.getMinBrainPoints()<=pet.getSmarts()) {
                                pet.addCommand(pad.getName());
                                // Saving inside the loop persists each newly unlocked command as
                                // soon as it is added.
                                petEngine.savePet(sp, pet);
                                has=true;
                            }
                            if (has) {
                                // The entry's getIndex() selects its label from the play_menu
                                // string array, so that array must be ordered to match those
                                // indexes.
                                menu.add(getResources().getStringArray(R.array.play_menu)[pad.getIndex()]);
                            } else {
                                menu.add("\ud83d\udd12"+getResources().getStringArray(R.array.play_menu)[pad.getIndex()]+";"+pad.getMinBrainPoints());
                            }
                            menuData.add(pad);
                        }
                        break;
                    case 1:
                        // Same unlock-and-label steps as the play menu, using the eat_menu labels.
                        for (PetActivityDef pad : PetActivityDef.getEatMenu()) {
                            boolean has=false;
                            for (String command: pet.getCommands()) {
                                if (pad.getName().equals(command)) {
                                    has=true; break;
                                }
                            }
                            if (!has && pad.getMinBrainPoints()<=pet.getSmarts()) {
                                pet.addCommand(pad.getName());
                                petEngine.savePet(sp, pet);
                                has=true;
                            }
                            if (has) {
                                menu.add(getResources().getStringArray(R.array.eat_menu)[pad.getIndex()]);
                            } else {
                                menu.add("\ud83d\udd12"+getResources().getStringArray(R.array.eat_menu)[pad.getIndex()]+";"+pad.getMinBrainPoints());
                            }

                            menuData.add(pad);
                        }
                        break;
                    case 2:
                        // Same steps again for the learn menu, using the learn_menu labels.
                        for (PetActivityDef pad : PetActivityDef.getLearnMenu()) {
                            boolean has=false;
                            for (String command: pet.getCommands()) {
                                if (pad.getName().equals(command)) {
                                    has=true; break;
                                }
                            }
                            if (!has && pad.getMinBrainPoints()<=pet.getSmarts()) {
                                pet.addCommand(pad.getName());
                                petEngine.savePet(sp, pet);
                                has=true;
                            }
                            if (has) {
                                menu.add(getResources().getStringArray(R.array.learn_menu)[pad.getIndex()]);
                            } else {
                                menu.add("\ud83d\udd12"+getResources().getStringArray(R.array.learn_menu)[pad.getIndex()]+";"+pad.getMinBrainPoints());
                            }

                            menuData.add(pad);
                        }
                        break;
                    case 3:
                        // Casino entries are never locked and add only labels, with no definitions
                        // in menuData.
                        for (PetActivityDef pad : PetActivityDef.getCasinoMenu()) {
                            menu.add(getResources().getStringArray(R.array.casino_menu)[pad.getIndex()]);
                        }
                        break;
                }

                ListView list = (ListView) findViewById(R.id.action_list);
                // The adapter is given the labels, but getView reads menu directly and inflates a
                // fresh row on every call, ignoring convertView.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.commandrow, menu.toArray(new String[]{})) {
                    @Override
                    @NonNull
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View v = LayoutInflater.from(ChooseCommand.this).inflate(R.layout.commandrow, parent, false);
                        String label = menu.get(position);
                        // locked entries carry the required smarts after a ';'
                        if (label.startsWith("\ud83d\udd12")) {
                            ((TextView) v.findViewById(R.id.txtName)).setText(label.split(";")[0]);
                            ((TextView) v.findViewById(R.id.txtMinSmarts)).setText(label.split(";")[1]);
                        } else if (position==0) {
                            ((TextView) v.findViewById(R.id.txtName)).setText("     "+label);
                            // Row 0 is the back row: its blank label plus the five-space padding
                            // leaves only the back icon visible.
                            v.findViewById(R.id.imgBrain).setBackground(ChooseCommand.this.getDrawable(R.drawable.ic_back));
                            v.findViewById(R.id.txtMinSmarts).setVisibility(View.GONE);
                        } else {
                            ((TextView) v.findViewById(R.id.txtName)).setText("     "+label);
                            // Available commands get a check icon, and the smarts column is hidden
                            // because no requirement remains.
                            v.findViewById(R.id.imgBrain).setBackground(ChooseCommand.this.getDrawable(R.drawable.ic_check));
                            v.findViewById(R.id.txtMinSmarts).setVisibility(View.GONE);
                        }
                        return v;
                    }
                };
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Example: with the back row at 0, tapping row 3 returns 2, the third
                        // command of the chosen menu.
                        if (!menu.get(i).startsWith("\ud83d\udd12")) {
                            // Result is position minus 1: the first command gives 0, and the back
                            // row gives -1, RESULT_OK, the value onBackPressed sets.
                            setResult(i-1);
                            finish();
                        } else {
                            // Locked rows keep the activity open and only show the help_brainshort
                            // message.
                            Toast.makeText(ChooseCommand.this, R.string.help_brainshort, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine opened in onCreate.
        petEngine.close();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK (-1) means no command was chosen, matching the back row.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Entering ambient mode ends the activity as if Back were pressed, so no command is
        // returned.
        setResult(RESULT_OK);
        finish();
    }
}
