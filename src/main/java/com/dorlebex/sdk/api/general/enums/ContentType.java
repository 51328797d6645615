/*
 * Gives each content type a fixed integer code and converts in both directions through two static
 * maps. The codes are not the enum ordinals: NONE is -1, the rest run 0 to 7, then HTML is 10 and
 * ROVIO_ITEM 11, leaving 8 and 9 unmapped.
 */
package com.dorlebex.sdk.api.general.enums;

import java.util.HashMap;
import java.util.Map;

public enum ContentType {
    NONE,
    YOUTUBE_VIDEO,//0
    GOOGLE_PLAY_APPLICATION,//1
    PROMOTED_PLAY_APPLICATION,//2
    WEB_GAME_URL,//3
    WEBSITE_URL,//4
    STREAMING_VIDEO,//5
    VIMEO_VIDEO,//6
    EXTERNAL_BROWSER_URL,//7
     
    HTML,//10
    ROVIO_ITEM;//11
    /**
     * Forward map from constant to code, filled in the static block below.
     */
    private static final Map<ContentType,Integer> lookup
            = new HashMap<ContentType,Integer>();
    
    /**
     * Reverse map from code to constant; it must stay the exact mirror of lookup.
     */
    private static final Map<Integer,ContentType> reverseLookup
            = new HashMap<Integer,ContentType>();

    static
    {
    	lookup.put(NONE,-1);
        lookup.put(YOUTUBE_VIDEO,0);
        lookup.put(GOOGLE_PLAY_APPLICATION,1);
        lookup.put(PROMOTED_PLAY_APPLICATION,2);
        lookup.put(WEB_GAME_URL,3);
        lookup.put(WEBSITE_URL,4);
        lookup.put(STREAMING_VIDEO,5);
        lookup.put(VIMEO_VIDEO, 6);
        lookup.put(EXTERNAL_BROWSER_URL,7);
        lookup.put(HTML,10);
        lookup.put(ROVIO_ITEM,11);
        
    	reverseLookup.put(-1,NONE);
        reverseLookup.put(0,YOUTUBE_VIDEO);
        reverseLookup.put(1,GOOGLE_PLAY_APPLICATION);
        reverseLookup.put(2,PROMOTED_PLAY_APPLICATION);
        reverseLookup.put(3,WEB_GAME_URL);
        reverseLookup.put(4,WEBSITE_URL);
        reverseLookup.put(5,STREAMING_VIDEO);
        reverseLookup.put(6,VIMEO_VIDEO);
        reverseLookup.put(7,EXTERNAL_BROWSER_URL);
        reverseLookup.put(10,HTML);
        reverseLookup.put(11,ROVIO_ITEM);

    }
    
    
    
    public static  int getValueFromType(ContentType inVal){
    	// A null argument finds no entry, and unboxing that null result throws
    	// NullPointerException.
    	return lookup.get(inVal);
    }
    public static  ContentType getTypeByValue(int val){
    	// Codes with no entry, such as 8 or 9, return null rather than NONE.
    	return reverseLookup.get(val);
    }
}
