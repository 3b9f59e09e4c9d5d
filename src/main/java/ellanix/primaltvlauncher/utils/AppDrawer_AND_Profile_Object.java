/*
 * Mutable record for one list entry, with its label, drawables, intent, IDs and profile or
 * wallpaper data held in public fields. Sorting and toString both use the label, and checkbox
 * holds the ticked state as 0 or 1.
 */
package ellanix.primaltvlauncher.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppDrawer_AND_Profile_Object implements Comparable<AppDrawer_AND_Profile_Object>{
    public CharSequence label;
    public Drawable icon, logo, banner;
    public int checkbox;
    public int backgroundColor;
    public int resourceID_or_DatabaseID;
    public String dimensions;
    public CharSequence ConfigureWidgetName= "";
    public int isInternalAction;

    public Intent intent;
    public int profileID;
    public String profileImageBytes;
    public String url, thumbnail, name, title;
    public int iconResourceID,logoResourceID, bannerResourceID;
    public int isAddWallpaper;
    @Override
    public String toString() {
        return label.toString();
    }

    @Override
    public int compareTo(AppDrawer_AND_Profile_Object o) {
        // Uppercasing both labels makes the sort ignore case, so "apps" and "Apps" tie. A null
        // label on either side throws NullPointerException, and so does toString.
        return  this.label.toString().toUpperCase().compareTo( o.label.toString().toUpperCase() ) ;
    }

    public void changeTickedValue(){
        if(checkbox==1){
            checkbox=0; //deselected if selected
        }
        else{
            checkbox=1; //selected if not selected
        }
    }
    public boolean isSelected(){
        return checkbox == 1;
    }



}
