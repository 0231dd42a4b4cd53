/*
 * Holds one report row: its display text plus the range its measured value falls in. applyStandard
 * ranks the value against the thresholds in order and copies the matching color, standard and tip
 * from the StandardSet. Its arrays need one more entry than there are thresholds, because the
 * index can reach levels.length.
 */
package com.solbevio.btcontrol.share;

import com.solbevio.btcontrol.helper.WeighDataParser.StandardSet;

import java.util.ArrayList;

public class ReportItem {

	public StandardSet standardSet;
	
	public int icon;
	public int name;
	public String value;
	public String unit;
	
	public int standard = -1;
	public float value2;
	public int stateIcon;
	public int color;
	public int level;
	public int tip;
	public ArrayList<Integer> colors;
	public int[] standards;
	public float[] levels;
	public String[] labels;

	public void applyStandard(float value, float[] levels, StandardSet standardSet){

		this.standardSet = standardSet;
		this.value2 = value;

		this.levels = levels;
		// index of the range: number of leading thresholds the value is not below
		int index = 0;
		// For example, with levels {10, 20}, a value of 5 gives 0, 10 gives 1 and 25 gives 2.
		for(int i = 0; i < levels.length; i++){
			if(!(value < levels[i])){
				index++;
			} else {
				break;
			}
		}

		this.color = standardSet.getColor()[index];
		this.standard = standardSet.getStandards()[index];
		colors = new ArrayList<Integer>();
		for(int i = 0; i < standardSet.getColor().length; i++){
			colors.add(standardSet.getColor()[i]);
		}
		standards = standardSet.getStandards();
		this.tip = standardSet.getTips()[index];
		this.level = index;
	}
	
}
