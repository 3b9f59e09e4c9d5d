/*
 * Holds one post's raw fields, set by callers, and derives display strings and the URLs to show or
 * play from them. All URL getters except getMedia__oembed__html turn null into "" and run tidyURL,
 * which pulls the src value out of embed HTML. getImageForThumbnail and getURLforContent each pick
 * the first usable source in a fixed order. isYouTube, isGallery, isMP4GIFv and getVideoID all
 * classify getURLforContent's result and recompute it on every call.
 */
package ellanix.primaltvlauncher.utils;

import android.text.Html;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Reddit_Object {
    public String title;
    public int isNSFW;
    public String url;
    public String media__oembed__html;
    public String subReddit; //just subReddit name without the /r/
    public String post_author;
    public String thumbnail;
    public int isInternalAction;
    public int profileID;
    public String profileImageBytes;

    public String media__oembed__thumbnail_url;
    public String media__oembed__reddit_video;
    public String media__reddit_video__dash_url;
    public String preview__reddit_video_preview____dash_url;
    public String preview__images__0__source__url;

    public int getIsNSFW() {
        return isNSFW;
    }

    /**
     * Prefixes the name, so "pics" becomes "r/pics", while null gives "" rather than "r/null".
     * getPostAuthor does the same with "u/".
     */
    public String getSubreddit() {
        return subReddit == null ? "" : "r/" + subReddit;
    }
    public String getPostAuthor() {
        return post_author == null ? "" : "u/" + post_author;
    }

    /**
     * fromHtml turns entities into text, so "Q&amp;A" becomes "Q&A", and a null title yields "".
     */
    public String getTitle() {
        return String.valueOf(Html.fromHtml(Objects.toString(title, "")));
    }

    /**
     * Cuts the title to at most 50 characters, then swaps each of \ / : * ? " < > | for "_", so
     * "What? A/B" becomes "What_ A_B". The swap keeps the length, so the 50 cap still holds.
     */
    public String getTitleForFileName() {
        String titleForFileName = Objects.toString(title, "");
        try {
            titleForFileName =  titleForFileName.substring(0, Math.min(titleForFileName.length(), 50));
        } catch (Exception ignored){

        }

        try {
            titleForFileName = titleForFileName.replaceAll("[\\\\/:*?\"<>|]","_");
        } catch (Exception ignored){

        }


        return  titleForFileName;
    }

    public String getUrl() {
        return tidyURL(Objects.toString(url, ""));
    }
    public String getThumbnail() {
        return tidyURL(Objects.toString(thumbnail, ""));
    }
    public String getMedia__oembed__html() {
        return Objects.toString(media__oembed__html, "");
    }
    public String getMedia__oembed__reddit_video() {
        return tidyURL(Objects.toString(media__oembed__reddit_video, ""));
    }
    public String getMedia__oembed__thumbnail_url() {

        // For the thumbs host checked here, ".../Name-size_restricted.gif" becomes
        // ".../Name-mobile.mp4", which getURLforContent later accepts because it contains ".mp4".
        if(media__oembed__thumbnail_url!=null){
            if(media__oembed__thumbnail_url.contains("thumbs.gfycat.com") && media__oembed__thumbnail_url.contains("-size_restricted.gif")){ //redgifs thumbnail seems to be this, to make into full scale mp4 gifv type video
                return tidyURL(media__oembed__thumbnail_url.replace("-size_restricted.gif","-mobile.mp4"));
            }
        }

        return tidyURL(Objects.toString(media__oembed__thumbnail_url, ""));
    }
    public String getMedia__reddit_video__dash_url() {
        return tidyURL(Objects.toString(media__reddit_video__dash_url, ""));
    }
    public String getPreview__reddit_video_preview____dash_url() {
        return tidyURL(Objects.toString(preview__reddit_video_preview____dash_url, ""));
    }
    public String getPreview__images__0__source__url() {
        return tidyURL(Objects.toString(preview__images__0__source__url, ""));
    }

    public boolean itemHasImageforThumbnail(){
        // Counts .gifv links as images, because isImage only looks for ".gif".
        return isImage(getUrl()) || isImage(getThumbnail()) || isImage(getMedia__oembed__thumbnail_url()) || isImage(getPreview__images__0__source__url());
    }

    public boolean isUnSupported(){

        return getUrl().contains("streamable.com") || getUrl().contains("cdn.embedly.com");
    }

    public String getImageForThumbnail(){
        // Order: the post URL, the oembed thumbnail and the thumbnail, each only if it is not
        // .gifv. After that come the preview image and then the post URL with .gifv allowed, and
        // null if nothing looks like an image.
        if(isImageNOTgifV(getUrl())){
            return getUrl();
        }
        else if(isImageNOTgifV(getMedia__oembed__thumbnail_url())){
            return getMedia__oembed__thumbnail_url();
        }
        else if(isImageNOTgifV(getThumbnail())){
            return getThumbnail();
        }
        else if(isImage(getPreview__images__0__source__url())){
            return getPreview__images__0__source__url();
        }
        else if(isImage(getUrl())){
            return getUrl();
        }
        else{
            return null;
        }
    }

    public String getURLforContent() {

        String urlOut = null;

        // Fallback runs on the raw fields: oembed HTML, then the media dash URL, then the preview
        // dash URL, then an oembed thumbnail containing ".mp4". Only null moves on to the next
        // step, so an empty string still wins.
        if(media__oembed__html!=null){
            urlOut = media__oembed__html;
        }
        else{
            if(media__reddit_video__dash_url!=null){
                urlOut = media__reddit_video__dash_url;
            }
            else{
                if(preview__reddit_video_preview____dash_url!=null){
                    urlOut = preview__reddit_video_preview____dash_url;
                }
                else{
                    if(getMedia__oembed__thumbnail_url().contains(".mp4")){
                        urlOut = getMedia__oembed__thumbnail_url(); //for redgifs sometimes theres an embedded or temporary MP4
                    }
                    else{
                        urlOut = null;
                    }
                }
            }
        }

        // one last check for embedly...
        String preferrred = preview__reddit_video_preview____dash_url;
        // A pick containing embedly.com, in any case, is replaced by the preview dash URL when one
        // exists. With no pick, the post URL or "" is used, so the result is never null.
        if(urlOut!=null && unsupportedHost(urlOut) && preferrred!=null){
            urlOut = preferrred;
        }
        else if(urlOut==null){
            urlOut = Objects.toString(url, "");
        }

        return tidyURL(urlOut);
    }

    public String getVideoID() { //get only the youtube video ID from the full URL for the API
        Pattern compiledPattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*");

        Matcher matcher = compiledPattern.matcher(getURLforContent());
        if (matcher.find()){
            return matcher.group();
        }
        else{
            return getURLforContent();
        }
    }

    private boolean unsupportedHost(String theLink){
        return theLink.toLowerCase().contains("embedly.com");
    }

    public static boolean isImageNOTgifV(String name){
        // && binds tighter than ||, so the .gifv exclusion applies only to the .gif test: "a.gif"
        // passes and "a.gifv" fails.
        return name != null && (   name.contains(".jpg") || name.contains(".png") || name.contains(".bmp") || name.contains("android.resource://") || name.contains(".gif") && !name.contains(".gifv"));
    }
    public static boolean isImage(String name){
        return name != null && (name.contains(".jpg") || name.contains(".png") || name.contains(".bmp") || name.contains("android.resource://") || name.contains(".gif"));
    }

    private String tidyURL(String theURL){
        if(unsupportedHost(theURL)){ //embedly URL is unsupported as it doesnt return a video for thumbnails, direct urls......only with api key
            return theURL;
        }
        else{
            if(theURL.contains("src=\"")){
                int idx2 = theURL.indexOf("src=\"") + 5;
                int idx3 = theURL.indexOf("\"", idx2 + 1);
                theURL = theURL.substring(idx2, idx3);
            }
            else if(theURL.contains("SRC=\"")){
                int idx2 = theURL.indexOf("SRC=\"") + 5;
                int idx3 = theURL.indexOf("\"", idx2 + 1);
                theURL = theURL.substring(idx2, idx3);
            }
            return theURL;
        }

    }


    public boolean isYouTube() {
        return (getURLforContent().contains("youtube.com") || getURLforContent().contains("youtu.be") || getURLforContent().contains("m.youtu.be"));
    }

    public boolean isGallery() {
        return (getURLforContent().contains("reddit.com/gallery/"));
    }

    public boolean isMP4GIFv(){ //if mp4/gifv/dash/redv.it or embedded streamable, treat as a video
        // True when the content URL holds any listed video marker, such as a .mpd dash manifest or
        // a v.redd.it link.
        return (getURLforContent().contains(".mp4") || getURLforContent().contains(".mpd") || getURLforContent().contains(".gifv") || getURLforContent().contains("redgifs.com/ifr") || getURLforContent().contains("gfycat.com/ifr/") || getURLforContent().contains("v.redd.it/"));
    }

}
