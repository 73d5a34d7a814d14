/*
 * Plain holder for one award row's won flag and texts, defaulting to false and empty strings.
 */
package com.lorbevel.quizheads.award;

public class AwardListItem {
	public boolean awardWon;
	public String awardName;
	public String awardDescription;
	public String awardDetail;

	public AwardListItem() {
		this.awardWon = false;
		this.awardName = "";
		this.awardDescription = "";
		this.awardDetail = "";
	}
}
