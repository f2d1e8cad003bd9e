/*
 * Shows one list row per crop record, filling a row layout with text fields and a crop picture.
 * Each element of the data list is a map whose "keyDisplay" entry maps field names to display
 * strings. getView reuses a recycled row or inflates a new one, copies single fields straight into
 * TextViews, and joins min/max pairs into "low - high" ranges. It then picks a drawable by testing
 * the start of the crop name against a fixed chain of prefixes, using a farm picture when none
 * matches. getCount ties the number of rows to the list size, and getItem and getItemId both
 * return the row position.
 */
package utilities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.zalvomex.kenyacropsfertilizer.R;

/****
 * A Custom Array Adapter To Show List Items
 *
 */

public class CropsListCustomArrayAdapter extends BaseAdapter {

    /**
     * Used only in the constructor, to look up the layout inflater service; the adapter keeps no
     * other use of it.
     */
    private Activity activity;
    /**
     * Holds the caller's list itself, not a copy, so rows reflect that list. Every element must
     * contain a "keyDisplay" entry, or getView throws a NullPointerException when it reads fields
     * from the missing inner map.
     */
    private ArrayList<HashMap<String, LinkedHashMap<String, String>>> data;
    /**
     * Each adapter keeps the inflater of its own activity.
     */
    private LayoutInflater inflater = null;

    /**
     * Fetches the inflater once here so getView need not look it up for every row. A null activity
     * fails here with a NullPointerException.
     */
    public CropsListCustomArrayAdapter(Activity a, ArrayList<HashMap<String, LinkedHashMap<String, String>>> mData) {
        activity = a;
        data = mData;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get the number of Items
     */
    @Override
    public int getCount() {
        // The row count follows the list size exactly, so an empty list shows no rows and
        // positions passed to getView run from 0 to size minus one.
        return data.size();
    }

    /**
     * Get Item
     */
    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the crop map at that
        // position. Code that needs the record has to index data with this value.
        return position;
    }

    /**
     * Return Item Id
     */
    @Override
    public long getItemId(int position) {
        // The id is the same as the index, so an id names a row slot and not a particular crop
        // record; reordering the list changes which crop a given id refers to.
        return position;
    }

    /**
     * Builds or refreshes one row for the record at position. Field reads go through the inner
     * "keyDisplay" map, and the picture is chosen from the "crop" value, so that value must be
     * present for every record.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row that has scrolled off and is handed back for reuse, so
        // only a null one triggers inflation of crops_custom_list.
        View view = convertView;
        // Inflating with a null parent means any layout_ attributes on the root of
        // crops_custom_list are not applied, because they are resolved against a parent.
        if(convertView==null)
            view = inflater.inflate(R.layout.crops_custom_list, null);

        //The Components of each of the custom list
        TextView cropName = view.findViewById(R.id.crop_name);
        // All of these lookups run on every call, including reused rows. Each id must exist in
        // crops_custom_list, or the setText call below throws a NullPointerException on the null
        // view.
        TextView cropCategory = view.findViewById(R.id.crop_category_text);
        TextView cropVariety = view.findViewById(R.id.crop_variety_text);
        TextView growingPeriod = view.findViewById(R.id.growing_period_text);
        TextView maturityRange = view.findViewById(R.id.maturity_text);
        TextView harvestRange = view.findViewById(R.id.harvest_text);
        TextView altitudeRange = view.findViewById(R.id.altitude_text);
        TextView rainfallRange = view.findViewById(R.id.rainfall_text);
        TextView expectedYields = view.findViewById(R.id.yields_text);
        TextView yieldAvailability = view.findViewById(R.id.availability_text);
        TextView remarks = view.findViewById(R.id.remark_text);

        //List Single Image
        ImageView singleImage = view.findViewById(R.id.list_image);

        //Get The Values
        LinkedHashMap<String, String> cropDetails = data.get(position).get("keyDisplay");
        // Every field of a reused row is overwritten here, so no text from the previous record can
        // remain. A missing key gives null, which a TextView displays as empty text.
        cropName.setText(cropDetails.get("crop"));
        cropCategory.setText(cropDetails.get("groups"));
        cropVariety.setText(cropDetails.get("variety"));
        growingPeriod.setText(cropDetails.get("growing_period"));
        // Joins two fields into a range. With min_maturity "90" and max_maturity "120" the text is
        // "90 - 120". Because %s prints a null argument as "null", a missing min_maturity shows
        // "null - 120" instead of an empty field.
        maturityRange.setText(String.format("%s - %s", cropDetails.get("min_maturity"),
                cropDetails.get("max_maturity")));
        // Same "low - high" format as the maturity range, built from min_harvest and max_harvest,
        // with the same "null" text for a missing side.
        harvestRange.setText(String.format("%s - %s", cropDetails.get("min_harvest"),
                cropDetails.get("max_harvest")));
        // Note that the altitude keys put the word first and min or max last, unlike the maturity
        // and harvest keys, so the map must use altitude_min and altitude_max.
        altitudeRange.setText(String.format("%s - %s", cropDetails.get("altitude_min"),
                cropDetails.get("altitude_max")));
        // Built the same way from rainfall_min and rainfall_max; both values are shown exactly as
        // stored, with no units or number parsing.
        rainfallRange.setText(String.format("%s - %s", cropDetails.get("rainfall_min"),
                cropDetails.get("rainfall_max")));
        // Yields, availability and remarks are single strings, copied without formatting.
        expectedYields.setText(cropDetails.get("yields"));
        yieldAvailability.setText(cropDetails.get("availability"));
        remarks.setText(cropDetails.get("remarks"));

        //Check image
        String checkImage = cropDetails.get("crop");
        // Unlike setText, startsWith needs a non-null string, so a record without "crop" throws a
        // NullPointerException here. The test is case sensitive, so only upper-case names such as
        // "APPLES ..." match. The branches are tried top to bottom and the first match wins.
        if(checkImage.startsWith("APPLES")){
            singleImage.setImageResource(R.drawable.apple);
        } else if(checkImage.startsWith("AVOCADOES")){
            singleImage.setImageResource(R.drawable.avocado);
        } else if(checkImage.startsWith("BAMBARA")){
            singleImage.setImageResource(R.drawable.bambara_ground_nuts);
        } else if(checkImage.startsWith("BANANAS")){
            singleImage.setImageResource(R.drawable.banana);
        } else if(checkImage.startsWith("BARLEY")){
            singleImage.setImageResource(R.drawable.barley);
        } else if(checkImage.startsWith("BEANS")){
            singleImage.setImageResource(R.drawable.beans);
        } else if(checkImage.startsWith("BIXA")){
            singleImage.setImageResource(R.drawable.bixa);
        } else if(checkImage.startsWith("BLACK GRAMS")){
            singleImage.setImageResource(R.drawable.black_grams);
        } else if(checkImage.startsWith("BLACK NIGHTSHADE")){
            singleImage.setImageResource(R.drawable.black_nightshade);
        } else if(checkImage.startsWith("BROCCOLI")){
            singleImage.setImageResource(R.drawable.broccoli);
        } else if(checkImage.startsWith("BRUSSEL")){
            singleImage.setImageResource(R.drawable.brussels_sprouts);
        } else if(checkImage.startsWith("BULRUSH")){
            singleImage.setImageResource(R.drawable.bulrush_millet);
        } else if(checkImage.startsWith("CABBAGES")){
            singleImage.setImageResource(R.drawable.cabbage);
        } else if(checkImage.startsWith("CAPSICUM")){
            singleImage.setImageResource(R.drawable.capsicum);
        } else if(checkImage.startsWith("CARROTS")){
            singleImage.setImageResource(R.drawable.carrot);
        } else if(checkImage.startsWith("CASHEW")){
            singleImage.setImageResource(R.drawable.cashew_nuts);
        } else if(checkImage.startsWith("CASSAVA")){
            singleImage.setImageResource(R.drawable.cassva);
        } else if(checkImage.startsWith("CASTOR")){
            singleImage.setImageResource(R.drawable.castor);
        } else if(checkImage.startsWith("CAULIFLOWER")){
            singleImage.setImageResource(R.drawable.cauliflower);
        } else if(checkImage.startsWith("CHERRY")){
            singleImage.setImageResource(R.drawable.cherry_tomatoes);
        } else if(checkImage.startsWith("CHICK")){
            singleImage.setImageResource(R.drawable.chick_peas);
        } else if(checkImage.startsWith("CHILLIES")){
            singleImage.setImageResource(R.drawable.chillies);
        } else if(checkImage.startsWith("CHINESE")){
            singleImage.setImageResource(R.drawable.chinese_spinach);
        } else if(checkImage.startsWith("CLIMBING")){
            singleImage.setImageResource(R.drawable.climbing_beans);
        } else if(checkImage.startsWith("COCONUTS")){
            singleImage.setImageResource(R.drawable.coconut);
        } else if(checkImage.startsWith("COFFEE")){
            singleImage.setImageResource(R.drawable.coffee);
        } else if(checkImage.startsWith("CORIANDER")){
            singleImage.setImageResource(R.drawable.coriander);
        } else if(checkImage.startsWith("COTTON")){
            singleImage.setImageResource(R.drawable.cotton);
        } else if(checkImage.startsWith("COWPEAS")){
            singleImage.setImageResource(R.drawable.cowpeas);
        } else if(checkImage.startsWith("CROTALARIA")){
            singleImage.setImageResource(R.drawable.crotalaria);
        } else if(checkImage.startsWith("CUCUMBER")){
            singleImage.setImageResource(R.drawable.cucumber);
        } else if(checkImage.startsWith("CURCUMA")){
            singleImage.setImageResource(R.drawable.curcuma);
        } else if(checkImage.startsWith("DOLICHOS")){
            singleImage.setImageResource(R.drawable.dolichos_beans);
        } else if(checkImage.startsWith("DURUM")){
            singleImage.setImageResource(R.drawable.durum_wheat);
        } else if(checkImage.startsWith("EGGPLANT")){
            singleImage.setImageResource(R.drawable.eggplant);
        } else if(checkImage.startsWith("ETHIOPIAN")){
            singleImage.setImageResource(R.drawable.ethiopian_eggplant);
        } else if(checkImage.startsWith("FIELD")){
            singleImage.setImageResource(R.drawable.field_peas);
        } else if(checkImage.startsWith("FINGER")){
            singleImage.setImageResource(R.drawable.finger_millet);
        } else if(checkImage.startsWith("FLAX")){
            singleImage.setImageResource(R.drawable.flax);
        } else if(checkImage.startsWith("FOXTAIL")){
            singleImage.setImageResource(R.drawable.foxtail_millet);
        } else if(checkImage.startsWith("FRENCH")){
            singleImage.setImageResource(R.drawable.french_beans);
        } else if(checkImage.startsWith("GARDEN PEAS")){
            singleImage.setImageResource(R.drawable.garden_peas);
        } else if(checkImage.startsWith("GRAIN")){
            singleImage.setImageResource(R.drawable.grain_amaranth);
        } else if(checkImage.startsWith("GRAPE")){
            singleImage.setImageResource(R.drawable.grape_fruit);
        } else if(checkImage.startsWith("GREATER")){
            singleImage.setImageResource(R.drawable.greater_yam);
        } else if(checkImage.startsWith("GREEN")){
            singleImage.setImageResource(R.drawable.green_grams);
        } else if(checkImage.startsWith("GUAVA")){
            singleImage.setImageResource(R.drawable.guava);
        } else if(checkImage.startsWith("HOG")){
            singleImage.setImageResource(R.drawable.hog_millet);
        } else if(checkImage.startsWith("HORSE")){
            singleImage.setImageResource(R.drawable.horse_beans);
        } else if(checkImage.startsWith("JEWS")){
            singleImage.setImageResource(R.drawable.jews_mallow);
        } else if(checkImage.startsWith("JOJOBA")){
            singleImage.setImageResource(R.drawable.jojoba);
        } else if(checkImage.startsWith("KALES")){
            singleImage.setImageResource(R.drawable.kales);
        } else if(checkImage.startsWith("KENAF")){
            singleImage.setImageResource(R.drawable.kenaf);
        } else if(checkImage.startsWith("KOHLRABI")){
            singleImage.setImageResource(R.drawable.kohlrabi);
        } else if(checkImage.startsWith("LEEK")){
            singleImage.setImageResource(R.drawable.leek);
        } else if(checkImage.startsWith("LEMON")){
            singleImage.setImageResource(R.drawable.lemon);
        } else if(checkImage.startsWith("LETTUCE")){
            singleImage.setImageResource(R.drawable.lettuce);
        } else if(checkImage.startsWith("LIME")){
            singleImage.setImageResource(R.drawable.lime);
        } else if(checkImage.startsWith("LINSEED")){
            singleImage.setImageResource(R.drawable.linseed);
        } else if(checkImage.startsWith("LUFFA")){
            singleImage.setImageResource(R.drawable.luffa_gourds);
        } else if(checkImage.startsWith("MACADAMIA")){
            singleImage.setImageResource(R.drawable.macadamia_nuts);
        } else if(checkImage.startsWith("MAIZE BABY CORN")){
            singleImage.setImageResource(R.drawable.maize_baby_corn);
        } else if(checkImage.startsWith("MAIZE")){
            singleImage.setImageResource(R.drawable.maize);
        } else if(checkImage.startsWith("MANDARIN")){
            singleImage.setImageResource(R.drawable.mandarin);
        } else if(checkImage.startsWith("MANGOES")){
            singleImage.setImageResource(R.drawable.mangoes);
        } else if(checkImage.startsWith("MARAMA")){
            singleImage.setImageResource(R.drawable.marama_beans);
        } else if(checkImage.startsWith("MOTH")){
            singleImage.setImageResource(R.drawable.moth_beans);
        } else if(checkImage.startsWith("MUNG")){
            singleImage.setImageResource(R.drawable.mung_bean);
        } else if(checkImage.startsWith("NEEM")){
            singleImage.setImageResource(R.drawable.neem_tree);
        } else if(checkImage.startsWith("NEW ZEALAND FLAX")){
            singleImage.setImageResource(R.drawable.new_zealand_flax);
        } else if(checkImage.startsWith("NEW ZEALAND SPINACH")){
            singleImage.setImageResource(R.drawable.new_zealand_spinach);
        } else if(checkImage.startsWith("OATS")){
            singleImage.setImageResource(R.drawable.oats);
        } else if(checkImage.startsWith("OKRA")){
            singleImage.setImageResource(R.drawable.okra);
        } else if(checkImage.startsWith("ONIONS")){
            singleImage.setImageResource(R.drawable.onions);
        } else if(checkImage.startsWith("PASSION FRUIT")){
            singleImage.setImageResource(R.drawable.passion_fruit);
        } else if(checkImage.startsWith("PAWPAW")){
            singleImage.setImageResource(R.drawable.pawpaw);
        } else if(checkImage.startsWith("PEACHES")){
            singleImage.setImageResource(R.drawable.peaches);
        } else if(checkImage.startsWith("PEARL MILLET")){
            singleImage.setImageResource(R.drawable.pearl_millet);
        } else if(checkImage.startsWith("PHYSIC")){
            singleImage.setImageResource(R.drawable.physics_nut_jatropha_curcas);
        } else if(checkImage.startsWith("PIGEON")){
            singleImage.setImageResource(R.drawable.pigeon_peas);
        } else if(checkImage.startsWith("PINEAPPLE")){
            singleImage.setImageResource(R.drawable.pineapple);
        } else if(checkImage.startsWith("POTATOES")){
            singleImage.setImageResource(R.drawable.potatoes);
        } else if(checkImage.startsWith("PROSO")){
            singleImage.setImageResource(R.drawable.proso_millet);
        } else if(checkImage.startsWith("PUMPKIN BUTTERNUT")){
            singleImage.setImageResource(R.drawable.pumpkin_butternut);
        } else if(checkImage.startsWith("PUMPKIN")){
            singleImage.setImageResource(R.drawable.pumpkin);
        } else if(checkImage.startsWith("PYRETHRUM")){
            singleImage.setImageResource(R.drawable.pyrethrum);
        } else if(checkImage.startsWith("QUINOA")){
            singleImage.setImageResource(R.drawable.quinoa);
        } else if(checkImage.startsWith("RAI")){
            singleImage.setImageResource(R.drawable.rai);
        } else if(checkImage.startsWith("ROSELLE")){
            singleImage.setImageResource(R.drawable.roselle);
        } else if(checkImage.startsWith("SAFFLOWER")){
            singleImage.setImageResource(R.drawable.safflower);
        } else if(checkImage.startsWith("SENNA")){
            singleImage.setImageResource(R.drawable.senna);
        } else if(checkImage.startsWith("SIMSIM")){
            singleImage.setImageResource(R.drawable.simsim);
        } else if(checkImage.startsWith("SISAL")){
            singleImage.setImageResource(R.drawable.sisal);
        } else if(checkImage.startsWith("SNOW")){
            singleImage.setImageResource(R.drawable.snow_peas);
        } else if(checkImage.startsWith("SORGHUM")){
            singleImage.setImageResource(R.drawable.sorghum);
        } else if(checkImage.startsWith("SOYA")){
            singleImage.setImageResource(R.drawable.soya_beans);
        } else if(checkImage.startsWith("SPIDER")){
            singleImage.setImageResource(R.drawable.spider_plant);
        } else if(checkImage.startsWith("SPINACH")){
            singleImage.setImageResource(R.drawable.spinach);
        } else if(checkImage.startsWith("SPRING")){
            singleImage.setImageResource(R.drawable.spring_onions);
        } else if(checkImage.startsWith("SQUASH")){
            singleImage.setImageResource(R.drawable.squashes);
        } else if(checkImage.startsWith("STEVIA")){
            singleImage.setImageResource(R.drawable.stevia);
        } else if(checkImage.startsWith("SUGAR MELON")){
            singleImage.setImageResource(R.drawable.sugar_melon);
        } else if(checkImage.startsWith("SUGARCANE")){
            singleImage.setImageResource(R.drawable.sugarcane);
        } else if(checkImage.startsWith("SUNFLOWER")){
            singleImage.setImageResource(R.drawable.sunflower);
        } else if(checkImage.startsWith("SWEET ORANGE")){
            singleImage.setImageResource(R.drawable.sweet_orange);
        } else if(checkImage.startsWith("SWEET POTATOES")){
            singleImage.setImageResource(R.drawable.sweet_potato);
        } else if(checkImage.startsWith("TARO")){
            singleImage.setImageResource(R.drawable.taro_cocoyams);
        } else if(checkImage.startsWith("TARWI")){
            singleImage.setImageResource(R.drawable.tarwi);
        } else if(checkImage.startsWith("TEA")){
            singleImage.setImageResource(R.drawable.tea);
        } else if(checkImage.startsWith("TEPARY")){
            singleImage.setImageResource(R.drawable.tepary_beans);
        } else if(checkImage.startsWith("TOBACCO")){
            singleImage.setImageResource(R.drawable.tobacco);
        } else if(checkImage.startsWith("TOMATOES")){
            singleImage.setImageResource(R.drawable.tomatoes);
        } else if(checkImage.startsWith("TRITICALE")){
            singleImage.setImageResource(R.drawable.triticale);
        } else if(checkImage.startsWith("TROPICAL")){
            singleImage.setImageResource(R.drawable.tropical_lima_beans);
        } else if(checkImage.startsWith("TUNG")){
            singleImage.setImageResource(R.drawable.tung_tree);
        } else if(checkImage.startsWith("TURNIPS")){
            singleImage.setImageResource(R.drawable.turnip);
        } else if(checkImage.startsWith("UPLAND")){
            singleImage.setImageResource(R.drawable.upland_rice);
        } else if(checkImage.startsWith("WATERMELON")){
            singleImage.setImageResource(R.drawable.watermelon);
        } else if(checkImage.startsWith("WATTLE")){
            singleImage.setImageResource(R.drawable.wattle);
        } else if(checkImage.startsWith("WHEAT")){
            singleImage.setImageResource(R.drawable.wheat);
        } else if(checkImage.startsWith("WHITE GUINEA YAM")){
            singleImage.setImageResource(R.drawable.white_guinea_yam);
        } else if(checkImage.startsWith("WINGED BEANS")){
            singleImage.setImageResource(R.drawable.winged_beans);
        } else if(checkImage.startsWith("YAM BEAN")){
            singleImage.setImageResource(R.drawable.yam_bean);
        } else if(checkImage.startsWith("YEHEB NUTS")){
            singleImage.setImageResource(R.drawable.yeheb_nuts);
        } else if(checkImage.startsWith("YELLOW GUINEA YAM")){
            singleImage.setImageResource(R.drawable.yellow_guinea_yam);
        } else{
            singleImage.setImageResource(R.drawable.farm);
        }

        // Returns the same view that was reused or inflated, so the list can hand it back as
        // convertView on a later call.
        return view;
    }


}
