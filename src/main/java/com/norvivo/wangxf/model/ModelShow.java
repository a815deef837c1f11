/*
 * Carries one posted media item as nine string fields with getters and setters and no logic.
 * Because goodNum and time are also strings, any numeric or time parsing is left to callers.
 */
package com.norvivo.wangxf.model;

public class ModelShow
{

    /**
     * id and showID are independent fields. Setting one leaves the other unchanged, and equality
     * or lookup code must pick which one it means.
     */
    private String id;
	private String showID;
	private String poster;
	private String posterPhoto;
	private String mediaDir;
	private String type;
	private String goodNum;
	private String time;
	private String mediaIcon;

	public String getShowID()
	{
		return showID;
	}

	public void setShowID(String showID)
	{
		this.showID = showID;
	}

	public String getPoster()
	{
		return poster;
	}

	public void setPoster(String poster)
	{
		this.poster = poster;
	}

	public String getPosterPhoto()
	{
		return posterPhoto;
	}

	public void setPosterPhoto(String posterPhoto)
	{
		this.posterPhoto = posterPhoto;
	}

	public String getMediaDir()
	{
		return mediaDir;
	}

	public void setMediaDir(String mediaDir)
	{
		this.mediaDir = mediaDir;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getGoodNum()
	{
		return goodNum;
	}

	public void setGoodNum(String goodNum)
	{
		this.goodNum = goodNum;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getMediaIcon()
	{
		return mediaIcon;
	}

	public void setMediaIcon(String mediaIcon)
	{
		this.mediaIcon = mediaIcon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}



}
