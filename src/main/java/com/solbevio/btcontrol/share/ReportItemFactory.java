/*
 * Builds ReportItem rows for one weighing record and the person it belongs to. Each getter reads a
 * value from the WeightEntity or derives it through the calculator. It then picks thresholds for
 * that metric, either fixed per StandardSet or from WeighDataParser by sex, age, height or weight,
 * and runs applyStandard. Finally it formats a label for each threshold and maps the resulting
 * color to a face icon through stateIcons. The getters only read fields set up at construction, so
 * they can be called in any order.
 */
package com.solbevio.btcontrol.share;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.WeighDataParser.StandardSet;
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class ReportItemFactory {

	private WeightEntity weightEntity;
	private RoleInfo roleInfo;
	private Context context;
	private String weightUnit;
	private BodyCompositionCalculator calculator;
    /**
     * The keys are color resource ids as stored by applyStandard. An item whose color is not a key
     * gets 0 from SparseIntArray.get.
     */
    final SparseIntArray stateIcons = new SparseIntArray();
	/**
	 * The formatter is locale dependent, so its decimal separator may be a comma, which
	 * getProteinItem has to undo before parsing.
	 */
	final NumberFormat numberFormat = NumberFormat.getNumberInstance();
	
	public ReportItemFactory(Context context,WeightEntity weightEntity,RoleInfo roleInfo,BodyCompositionCalculator calculator) {

		numberFormat.setMaximumFractionDigits(1);
		numberFormat.setGroupingUsed(false);
        stateIcons.put(R.color.corState1, R.mipmap.biaoqing_1);
        stateIcons.put(R.color.corState2, R.mipmap.biaoqing_2);
        stateIcons.put(R.color.corState3, R.mipmap.biaoqing_3);
        stateIcons.put(R.color.corState4, R.mipmap.biaoqing_5);
        stateIcons.put(R.color.corState5, R.mipmap.biaoqing_6);
        stateIcons.put(R.color.corState6, R.mipmap.biaoqing_7);
        stateIcons.put(R.color.corState7, R.mipmap.biaoqing_8);
        stateIcons.put(R.color.corState8, R.mipmap.biaoqing_4);
		this.context = context;
		this.weightEntity = weightEntity;
		this.roleInfo = roleInfo;
		// The unit is read once, so an instance keeps the unit that was in effect when it was
		// built.
		this.weightUnit = WeightFormatter.getWeightUnit(context);
		this.calculator = calculator;
	}

	public ReportItem getVisceraItem(){

		float value = weightEntity.getViscera();

		ReportItem item = new ReportItem();
		item.icon = StandardSet.VISCERA.getIcon();
		item.name = StandardSet.VISCERA.getName();
		item.value = numberFormat.format(value);
		item.unit = context.getString(R.string.HaierReport_unit_level);

		float[] levels = StandardSet.VISCERA.getLevelNums();
		item.applyStandard(value, levels, StandardSet.VISCERA);
		// Thresholds are fixed for this metric and shown truncated to whole numbers.
		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			nums[i] = ((int) levels[i]) + "";
		}
		item.labels = nums;
        // A zero reading gets -1 instead of a face icon; only this getter makes that exception.
        if(value==0){
            item.stateIcon = -1;
        }else{
            item.stateIcon = stateIcons.get(item.color);
        }
		return item;
	}

	public ReportItem getWaterItem(){

		float value = weightEntity.getWater();

		ReportItem item = new ReportItem();
		item.icon = StandardSet.WATER.getIcon();
		item.name = StandardSet.WATER.getName();
		// The value is shown through a percent format string, so no separate unit is set.
		item.value = context.getString(R.string.HaierReport_unit_percent, numberFormat.format(value));

		float[] all_levels = WeighDataParser.getWaterLevels(
				WeighDataParser.getSex(roleInfo, weightEntity), WeighDataParser.getAge(roleInfo, weightEntity));
		// drop the outer bounds, keep only the thresholds between the ranges
		float[] levels = new float[all_levels.length - 2];
		// For example, all_levels {a, b, c, d} becomes {b, c}: two thresholds, three ranges. The
		// source needs at least two entries.
		System.arraycopy(all_levels, 1, levels, 0, levels.length);
		item.applyStandard(value, levels, StandardSet.WATER);

		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			nums[i] = numberFormat.format(levels[i]);
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;
	}

	public ReportItem getWeightItem(){

		float value = weightEntity.getWeight();

		ReportItem item = new ReportItem();
		item.icon = StandardSet.WEIGHT.getIcon();
		item.name = StandardSet.WEIGHT.getName();
		item.value = weightEntity.getDisplayWeight(context, weightUnit);
		item.unit = weightUnit;

		float[] bmi_levels = StandardSet.BMI.getLevelNums();
		float[] levels = new float[bmi_levels.length];
		int height = WeighDataParser.getHeight(roleInfo, weightEntity);
		// convert the BMI thresholds into weights for this height (cm)
		for(int i = 0; i < levels.length; i++){
			// For example, a threshold of 18.5 at height 170 gives 18.5 × 170 × 170 / 10000 =
			// 53.465. The float factor comes first, so the squared height is never an int product.
			levels[i] = bmi_levels[i] * height * height / 10000f;
		}
		item.applyStandard(value, levels, StandardSet.WEIGHT);

		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			nums[i] = WeightFormatter.formatWeight(context, levels[i], "", (byte) 1);
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;
	}

	public ReportItem getAxungeItem() {
		
		float value = weightEntity.getAxunge();

		ReportItem item = new ReportItem();
		item.icon = StandardSet.AXUNGE.getIcon();
		item.name = StandardSet.AXUNGE.getName();
		item.value = context.getString(R.string.HaierReport_unit_percent, numberFormat.format(value));

		float[] all_levels = WeighDataParser.getAxungeLevels(
				WeighDataParser.getSex(roleInfo, weightEntity), WeighDataParser.getAge(roleInfo, weightEntity));
		float[] levels = new float[all_levels.length - 2];
		System.arraycopy(all_levels, 1, levels, 0, levels.length);
		item.applyStandard(value, levels, StandardSet.AXUNGE);

		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			nums[i] = numberFormat.format(levels[i]);
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;
	}

	public ReportItem getAxungeWeightItem() {
		
		float percent = weightEntity.getAxunge();
		// The fat amount is weight times percent, e.g. weight 70 at 20 percent gives 14.
		float value = weightEntity.getWeight() * percent / 100f;
		String display = WeightFormatter.formatWeight(context, value, "", (byte) 1);

		ReportItem item = new ReportItem();
		item.icon = StandardSet.AXUNGEWEIGHT.getIcon();
		item.name = StandardSet.AXUNGEWEIGHT.getName();
		item.value = display;
		item.unit = weightUnit;

		float[] all_levels = WeighDataParser.getAxungeLevels(
				WeighDataParser.getSex(roleInfo, weightEntity), WeighDataParser.getAge(roleInfo, weightEntity));
		float[] levels = new float[all_levels.length - 2];
		System.arraycopy(all_levels, 1, levels, 0, levels.length);
		// The range is judged on the percentage against the AXUNGE set, while only the name, icon
		// and display value come from AXUNGEWEIGHT.
		item.applyStandard(percent, levels, StandardSet.AXUNGE);

		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			// Each percentage threshold is turned into an amount with the same formula as the
			// value, so the labels line up with the displayed figure.
			float v = levels[i] * weightEntity.getWeight() / 100f;
			nums[i] = WeightFormatter.formatWeight(context, v, "", (byte) 1);
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;

	}

	public ReportItem getProteinItem() {
		
		float value;

		// A positive R1 selects soft lean mass minus total fluid from the calculator. Otherwise
		// calculateProtein derives the value from weight, height, fat percentage and water.
		if(weightEntity.getR1() > 0){
			float slmResult =  calculator.getSoftLeanMass(0);
			float tfResult =  calculator.getTotalFluid();
			// Both values are rounded to one decimal before subtracting, so the difference matches
			// the figures as displayed (a decimal comma is read as a point).
			String str_slm = numberFormat.format(slmResult);
			String str_tf = numberFormat.format(tfResult);
			// For example, "12,3" becomes 12.3 before parsing; without the replace,
			// Float.parseFloat would throw on a comma locale.
			value = Float.parseFloat(str_slm.replace(',', '.')) - Float.parseFloat(str_tf.replace(',', '.'));
			Log.e("BuildItems", "time=" + weightEntity.getWeight_time() + ", slm=" + slmResult + ", tf=" + tfResult + ", str_slm="
					+ str_slm + ", str_tf=" + str_tf + ", protein=" + value);
		}else {
			value = BodyCompositionCalculator.calculateProtein(weightEntity.getWeight(), calculator.getHeight(), weightEntity.getAxunge(), weightEntity.getWater());
		}

		ReportItem item = new ReportItem();
		item.icon = StandardSet.PROTEIN.getIcon();
		item.name = StandardSet.PROTEIN.getName();
		item.value = context.getString(R.string.HaierReport_unit_percent, numberFormat.format(value));

		float[] levels = StandardSet.PROTEIN.getLevelNums();
		item.applyStandard(value, levels, StandardSet.PROTEIN);
		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			// Thresholds are fixed and labelled as truncated integers, like the viscera ones.
			nums[i] = ((int) levels[i]) + "";
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;
	}

	public ReportItem getBoneItem() {

		float bone = weightEntity.getBone();

		ReportItem item = new ReportItem();
		item.icon = StandardSet.BONE.getIcon();
		item.name = StandardSet.BONE.getName();
		// The bone value is formatted for display but compared raw against thresholds from sex and
		// age.
		item.value = WeightFormatter.formatWeight(context, bone, "", (byte) 1);
		item.unit = weightUnit;

		float[] all_levels = WeighDataParser.getBoneLevels(
				WeighDataParser.getSex(roleInfo, weightEntity), WeighDataParser.getAge(roleInfo, weightEntity));
		float[] levels = new float[all_levels.length - 2];
		System.arraycopy(all_levels, 1, levels, 0, levels.length);
		item.applyStandard(bone, levels, StandardSet.BONE);

		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			nums[i] = WeightFormatter.formatWeight(context, levels[i], "", (byte) 1);
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;
	}

	public ReportItem getMuscleItem(){

		float value = weightEntity.getMuscle();

		ReportItem item = new ReportItem();
		item.icon = StandardSet.MUSCLE.getIcon();
		item.name = StandardSet.MUSCLE.getName();
		item.value = context.getString(R.string.HaierReport_unit_percent, numberFormat.format(value));

		// Muscle thresholds depend only on sex, not on age.
		float[] all_levels = WeighDataParser.getMuscleLevels(WeighDataParser.getSex(roleInfo, weightEntity));
		float[] levels = new float[all_levels.length - 2];
		System.arraycopy(all_levels, 1, levels, 0, levels.length);
		item.applyStandard(value, levels, StandardSet.MUSCLE);

		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			nums[i] = ((int) levels[i]) + "";
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;

	}

	public ReportItem getMuscleWeightItem(){
		float percent = weightEntity.getMuscle();
		float weight = weightEntity.getWeight() * percent / 100f;
		String display = WeightFormatter.formatWeight(context, weight, "", (byte) 1);

		ReportItem item = new ReportItem();
		item.icon = StandardSet.MUSCLEWEIGHT.getIcon();
		item.name = StandardSet.MUSCLEWEIGHT.getName();
		item.value = display;
		item.unit = weightUnit;

		float[] all_levels = WeighDataParser.getMuscleLevels(WeighDataParser.getSex(roleInfo, weightEntity));
		float[] levels = new float[all_levels.length - 2];
		System.arraycopy(all_levels, 1, levels, 0, levels.length);
		// As with fat amount, the range comes from the percentage and the MUSCLE set, while labels
		// are converted to amounts for the current weight.
		item.applyStandard(percent, levels, StandardSet.MUSCLE);

		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			float v = weightEntity.getWeight() * levels[i] / 100f;
			nums[i] = WeightFormatter.formatWeight(context, v, "", (byte) 1);
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;
	}

	public ReportItem getMetabolismItem(){

		float value = weightEntity.getMetabolism();

		ReportItem item = new ReportItem();
		item.icon = StandardSet.METABOLISM.getIcon();
		item.name = StandardSet.METABOLISM.getName();
		// The BigDecimal of the float rounds half up to a whole number, e.g. 1523.5 becomes 1524.
		// The parse and int cast then give a plain integer string.
		item.value = (int)Double.parseDouble(new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toString()) + "";
		item.unit = context.getString(R.string.HaierReport_unit_car);

		// These thresholds depend on sex, age, height and the current weight, so they differ per
		// record.
		float[] all_levels = WeighDataParser.getMetabolismLevels(
				WeighDataParser.getSex(roleInfo, weightEntity), WeighDataParser.getAge(roleInfo, weightEntity),
				WeighDataParser.getHeight(roleInfo, weightEntity), weightEntity.getWeight());
		float[] levels = new float[all_levels.length - 2];
		System.arraycopy(all_levels, 1, levels, 0, levels.length);
		item.applyStandard(value, levels, StandardSet.METABOLISM);

		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			nums[i] = numberFormat.format(levels[i]);
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;
	}

	public ReportItem getCorpulentItem(){

		float value;
		// A positive R1 takes the calculator's obesity. Otherwise it is computed from the
		// calculator's sex, height and age with the entity's weight.
		if(weightEntity.getR1() > 0){
			value = calculator.getObesity();
		}else{
			value = BodyCompositionCalculator.calculateObesity(calculator.getSex(),
					weightEntity.getWeight(), calculator.getHeight(), calculator.getAge());
		}

		ReportItem item = new ReportItem();
		item.icon = StandardSet.CORPULENT.getIcon();
		item.name = StandardSet.CORPULENT.getName();
		item.value = context.getString(R.string.HaierReport_unit_percent, numberFormat.format(value));

		float[] levels = StandardSet.CORPULENT.getLevelNums();
		item.applyStandard(value, levels, StandardSet.CORPULENT);
		String[] nums = new String[levels.length];
		for(int i = 0; i < levels.length; i++){
			// Float-to-string keeps the raw form, so 10 appears as "10.0", unlike the truncated or
			// formatted labels of the other getters.
			nums[i] = (levels[i]) + "";
		}
		item.labels = nums;
        item.stateIcon = stateIcons.get(item.color);
		return item;
	}
	
}
