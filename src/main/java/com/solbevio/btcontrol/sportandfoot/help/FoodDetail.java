/*
 * Sums a day's food list into per-nutrient totals held on thirteen shared enum constants, each
 * also carrying a chart color, a goal, a limit, a unit and an advice tip. parse drives the whole
 * flow: it clears every constant, loads sex-dependent goals and limits, adds each food's
 * contribution into the matching constants, then writes tips by comparing totals against limits
 * and goals. Because the state lives on enum singletons, each parse call replaces what earlier
 * readers saw, and the getters reflect only the last parse. getTotal reuses the same per-food
 * computation to show one food's share of a single nutrient.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ChartColors;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.FoodMicroelementEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：食物营养元素
 */
public enum FoodDetail {
    FAT("脂肪", ChartColors.getColor(0)),
    PROTEIN("蛋白质", ChartColors.getColor(1)),
    FIBER_DIETARY("膳食纤维", ChartColors.getColor(2)),
    CARBOHYDRATE("碳水化合物", ChartColors.getColor(3)),
    CHOLESTEROL("胆固醇", ChartColors.getColor(4)),
    NATRIUM("钠", ChartColors.getColor(5)),
    KALIUM("钾", ChartColors.getColor(6)),
    IODINE("碘", ChartColors.getColor(7)),
    VITAMIN_A("维生素A", ChartColors.getColor(8)),
    VITAMIN_C("维生素C", ChartColors.getColor(9)),
    VITAMIN_E("维生素E", ChartColors.getColor(10)),
    CALCIUM("钙", ChartColors.getColor(11)),
    IRON("铁", ChartColors.getColor(12));

    /**
     * Both formats take the nutrient name and an amount already joined with its unit, as built in
     * buildTips.
     */
    private static String limitTipFormat = "请限制您的%s摄入在%s之内";//限制的格式
    private static String goalTipFormat = "请补充%s确保每日摄入达到%s";//目标的格式

    /**
     * limit, goal and unit are written only by initGoals, and intake, list and tip only during
     * parse, so all of them hold zero, null or empty until parse runs.
     */
    float limit;//限制值
    String unit;//限制值单位
    float goal;//目标值
    /**
     * Running sum: setIntake adds to this value rather than replacing it, so reset must zero it
     * before a new parse.
     */
    float intake;//摄入值
    String name;//营养名称
    int color;//图表颜色指定
    /**
     * Stays null when no parsed food has this nutrient above zero, so getList can return null
     * rather than an empty list; one food can sit in several constants' lists.
     */
    List<FoodMicroelementEntity> list=null;//该项包含的食物

    /**
     * Left empty when the nutrient is within its bounds or is not among those buildTips checks.
     */
    String tip="";//建议，限制或摄入值不足等情况

    FoodDetail(String name, int color) {
        this.name = name;
        this.color = color;
    }

    /**
     * 获取某元素的摄入量
     *
     * @param entity   单品食物营养成分
     * @param quantity 元素总量
     * @return 该食物总量
     */
    private static float computeIntake(FoodMicroelementEntity entity, float quantity) {
        // Scales the nutrient value by how much of the food was eaten; for "g" or "ml" the value
        // is treated as per 100 units, e.g. quantity 200 with a value of 10 gives 200 / 100 * 10 =
        // 20.
        float intake = 0;
        if (entity.getUnit().equals("g")) {
            intake = entity.getQuantity() / 100 * quantity;
        } else if (entity.getUnit().equals("ml")) {
            intake = entity.getQuantity() / 100 * quantity;
        } else {
            // Any other unit string is read as JSON describing a serving, whose eat weight turns
            // the eaten quantity into a weight.
            BiteUnit unit = JsonUtil.fromJson(entity.getUnit(), BiteUnit.class);
            //1份具体的重量
            float eatUnit=entity.getQuantity()*unit.getEat_weight()/100;
            intake=eatUnit*quantity;
        }
        return intake;
    }

    /**
     * Clears only the per-parse state; name and color come from the constructor and are kept.
     */
    private void reset(){
        this.limit = 0;
        this.unit = null;
        this.goal = 0;
        this.intake = 0;
        this.list = null;
        this.tip = "";
    }

    /**
     * 根据性别设置各营养元素的目标值、限制值和单位
     */
    private static void initGoals(Context context){
        // A sex string ending in "男" selects the first value of each ternary below; any other
        // value selects the second.
        boolean isMale=AccountManager.getInstance(context).getCurrentRole().getSex().endsWith("男");
        FAT.setGoal(isMale?55:40);
        // FAT, PROTEIN, FIBER_DIETARY and CARBOHYDRATE get limit 0, which buildTips never reads
        // for them.
        FAT.setLimit(0);
        FAT.setUnit("g");

        PROTEIN.setGoal(isMale?82:60);
        PROTEIN.setLimit(0);
        PROTEIN.setUnit("g");

        FIBER_DIETARY.setGoal(isMale?38:25);
        FIBER_DIETARY.setLimit(0);
        FIBER_DIETARY.setUnit("g");

        CARBOHYDRATE.setGoal(isMale?200:160);
        CARBOHYDRATE.setLimit(0);
        CARBOHYDRATE.setUnit("g");

        // From here only VITAMIN_A still depends on sex; the units set below are appended to the
        // numbers in the tip messages.
        CHOLESTEROL.setGoal(300);
        CHOLESTEROL.setLimit(300);
        CHOLESTEROL.setUnit("mg");

        NATRIUM.setGoal(200);
        NATRIUM.setLimit(2300);
        NATRIUM.setUnit("mg");

        KALIUM.setGoal(200);
        KALIUM.setLimit(3500);
        KALIUM.setUnit("mg");

        IODINE.setGoal(700);
        IODINE.setLimit(700);
        IODINE.setUnit("ug");

        VITAMIN_A.setGoal(isMale?600:500);
        VITAMIN_A.setLimit(3000);
        VITAMIN_A.setUnit("ug");

        VITAMIN_C.setGoal(90);
        VITAMIN_C.setLimit(2000);
        VITAMIN_C.setUnit("mg");

        VITAMIN_E.setGoal(15);
        VITAMIN_E.setLimit(1000);
        VITAMIN_E.setUnit("mg");

        CALCIUM.setGoal(200);
        CALCIUM.setLimit(200);
        CALCIUM.setUnit("mg");

        IRON.setGoal(200);
        IRON.setLimit(200);
        IRON.setUnit("mg");
    }

    /**
     * 清空所有营养元素值
     */
    private static void resetAll(){
        // Must run before initGoals and the accumulation in parse, since intake and list only ever
        // grow between resets.
        FAT.reset();
        PROTEIN.reset();
        FIBER_DIETARY.reset();
        CARBOHYDRATE.reset();
        CHOLESTEROL.reset();
        NATRIUM.reset();
        KALIUM.reset();
        IODINE.reset();
        VITAMIN_A.reset();
        VITAMIN_C.reset();
        VITAMIN_E.reset();
        CALCIUM.reset();
        IRON.reset();
    }

    /**
     * 检查食物摄入量，生成tip信息
     */
    private static void buildTips() {
        // Cholesterol, iodine and iron are checked against the limit alone and calcium against the
        // goal alone; fat, protein, fiber and carbohydrate never get a tip.
        if (CHOLESTEROL.getIntake() > CHOLESTEROL.getLimit())
            CHOLESTEROL.setTip(String.format(limitTipFormat, CHOLESTEROL.getName(), CHOLESTEROL.getLimit() + CHOLESTEROL.getUnit()));
        // Where both bounds are checked, exceeding the limit wins and the goal is tested only
        // otherwise. Example: sodium intake 2500 exceeds 2300 and gives a tip ending in
        // "2300.0mg", since float concatenation keeps the decimal; intake 150 is below 200 and
        // gives the goal tip; any value from 200 to 2300 leaves the tip empty.
        if (NATRIUM.getIntake() > NATRIUM.getLimit())
            NATRIUM.setTip(String.format(limitTipFormat, NATRIUM.getName(), NATRIUM.getLimit() + NATRIUM.getUnit()));
        else if (NATRIUM.getIntake() < NATRIUM.getGoal())
            NATRIUM.setTip(String.format(goalTipFormat, NATRIUM.getName(), NATRIUM.getGoal() + NATRIUM.getUnit()));
        if (KALIUM.getIntake() > KALIUM.getLimit())
            KALIUM.setTip(String.format(limitTipFormat, KALIUM.getName(), KALIUM.getLimit() + KALIUM.getUnit()));
        else if (KALIUM.getIntake() < KALIUM.getGoal())
            KALIUM.setTip(String.format(goalTipFormat, KALIUM.getName(), KALIUM.getGoal() + KALIUM.getUnit()));
        if (IODINE.getIntake() > IODINE.getLimit())
            IODINE.setTip(String.format(limitTipFormat, IODINE.getName(), IODINE.getLimit() + IODINE.getUnit()));
        if (IRON.getIntake() > IRON.getLimit()){
            IRON.setTip(String.format(limitTipFormat, IRON.getName(), IRON.getLimit() + IRON.getUnit()));
        }
        if (VITAMIN_A.getIntake() > VITAMIN_A.getLimit())
            VITAMIN_A.setTip(String.format(limitTipFormat, VITAMIN_A.getName(), VITAMIN_A.getLimit() + VITAMIN_A.getUnit()));
        else if (VITAMIN_A.getIntake() < VITAMIN_A.getGoal())
            VITAMIN_A.setTip(String.format(goalTipFormat, VITAMIN_A.getName(), VITAMIN_A.getGoal() + VITAMIN_A.getUnit()));
        if (VITAMIN_C.getIntake() > VITAMIN_C.getLimit())
            VITAMIN_C.setTip(String.format(limitTipFormat, VITAMIN_C.getName(), VITAMIN_C.getLimit() + VITAMIN_C.getUnit()));
        else if (VITAMIN_C.getIntake() < VITAMIN_C.getGoal())
            VITAMIN_C.setTip(String.format(goalTipFormat, VITAMIN_C.getName(), VITAMIN_C.getGoal() + VITAMIN_C.getUnit()));
        if (VITAMIN_E.getIntake() > VITAMIN_E.getLimit())
            VITAMIN_E.setTip(String.format(limitTipFormat, VITAMIN_E.getName(), VITAMIN_E.getLimit() + VITAMIN_E.getUnit()));
        else if (VITAMIN_E.getIntake() < VITAMIN_E.getGoal())
            VITAMIN_E.setTip(String.format(goalTipFormat, VITAMIN_E.getName(), VITAMIN_E.getGoal() + VITAMIN_E.getUnit()));
        if (CALCIUM.getIntake() < CALCIUM.getGoal())
            CALCIUM.setTip(String.format(goalTipFormat, CALCIUM.getName(), CALCIUM.getGoal() + CALCIUM.getUnit()));

    }

    /**
     * 解析现有的食物信息
     *
     * @param context 上下文
     * @param list    食物列表
     */
    public static void parse(Context context, List<FoodMicroelementEntity> list) {
        // Order matters: resetAll clears the sums, initGoals refills the bounds that resetAll
        // zeroed, and buildTips must come last because it reads the final intakes and bounds.
        resetAll();
        initGoals(context);
        // An empty list leaves every intake at 0, so buildTips still writes goal tips for sodium,
        // potassium, vitamins A, C and E, and calcium.
        for (FoodMicroelementEntity entity : list) {
            // A nutrient is counted, and the food listed under it, only when its value is above
            // zero; setIntake adds this food's share to the running total.
            if (entity.getFat() > 0) {
                FAT.setList(entity);
                FAT.setIntake(computeIntake(entity, entity.getFat()));

            }
            if (entity.getProtein() > 0) {
                PROTEIN.setList(entity);
                PROTEIN.setIntake(computeIntake(entity, entity.getProtein()));
            }
            if (entity.getFiber_dietary() > 0) {
                FIBER_DIETARY.setList(entity);
                FIBER_DIETARY.setIntake(computeIntake(entity, entity.getFiber_dietary()));
            }
            if (entity.getCarbohydrate() > 0) {
                CARBOHYDRATE.setList(entity);
                CARBOHYDRATE.setIntake(computeIntake(entity, entity.getCarbohydrate()));
            }
            if (entity.getCholesterol() > 0) {
                CHOLESTEROL.setList(entity);
                CHOLESTEROL.setIntake(computeIntake(entity, entity.getCholesterol()));
            }
            if (entity.getNatrium() > 0) {
                NATRIUM.setList(entity);
                NATRIUM.setIntake(computeIntake(entity, entity.getNatrium()));
            }
            if (entity.getKalium() > 0) {
                KALIUM.setList(entity);
                KALIUM.setIntake(computeIntake(entity, entity.getKalium()));
            }
            if (entity.getIodine() > 0) {
                IODINE.setList(entity);
                IODINE.setIntake(computeIntake(entity, entity.getIodine()));
            }
            if (entity.getVitamin_a() > 0) {
                VITAMIN_A.setList(entity);
                VITAMIN_A.setIntake(computeIntake(entity, entity.getVitamin_a()));
            }
            if (entity.getVitamin_c() > 0) {
                VITAMIN_C.setList(entity);
                VITAMIN_C.setIntake(computeIntake(entity, entity.getVitamin_c()));
            }
            if (entity.getVitamin_e() > 0) {
                VITAMIN_E.setList(entity);
                VITAMIN_E.setIntake(computeIntake(entity, entity.getVitamin_e()));
            }
            if (entity.getCalcium() > 0) {
                CALCIUM.setList(entity);
                CALCIUM.setIntake(computeIntake(entity, entity.getCalcium()));
            }
            if (entity.getIron() > 0) {
                IRON.setList(entity);
                IRON.setIntake(computeIntake(entity, entity.getIron()));
            }

        }
        buildTips();
    }

    public int getColor() {
        return color;
    }

    public float getGoal() {
        return goal;
    }

    public float getIntake() {
        return intake;
    }

    public float getLimit() {
        return limit;
    }

    /**
     * Returns the list object held by the constant, so a caller's changes to it are seen by later
     * readers until the next parse.
     */
    public List<FoodMicroelementEntity> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }

    /**
     * 得到该食物中该营养元素的总量
     * @param entity 该食物
     * @return 总量
     */
    public float getTotal(FoodMicroelementEntity entity){
        // Unlike parse, this neither stores nor accumulates: it returns the amount of this
        // constant's nutrient in the one given food with the same scaling as computeIntake, and
        // does not require the value to be positive.
        float total=0;
        if(this==FAT)
            total=computeIntake(entity,entity.getFat());
        else if(this==PROTEIN)
            total=computeIntake(entity,entity.getProtein());
        else if(this==FIBER_DIETARY)
            total=computeIntake(entity,entity.getFiber_dietary());
        else if(this==CARBOHYDRATE)
            total=computeIntake(entity,entity.getCarbohydrate());
        else if(this==CHOLESTEROL)
            total=computeIntake(entity,entity.getCholesterol());
        else if(this==NATRIUM)
            total=computeIntake(entity,entity.getNatrium());
        else if(this==KALIUM)
            total=computeIntake(entity,entity.getKalium());
        else if(this==IODINE)
            total=computeIntake(entity,entity.getIodine());
        else if(this==VITAMIN_A)
            total=computeIntake(entity,entity.getVitamin_a());
        else if(this==VITAMIN_C)
            total=computeIntake(entity,entity.getVitamin_c());
        else if(this==VITAMIN_E)
            total=computeIntake(entity,entity.getVitamin_e());
        else if(this==CALCIUM)
            total=computeIntake(entity,entity.getCalcium());
        else if(this==IRON)
            total=computeIntake(entity,entity.getIron());
        return total;
    }

    public String getUnit() {
        return unit;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setGoal(float goal) {
        this.goal = goal;
    }

    /**
     * Adds rather than assigns; parse relies on this to sum over all foods.
     */
    public void setIntake(float intake) {
        this.intake += intake;
    }

    public void setLimit(float limit) {
        this.limit = limit;
    }

    /**
     * Appends one food, creating the list on first use; an entity appearing twice in the parsed
     * list is added twice.
     */
    public void setList(FoodMicroelementEntity food) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.add(food);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // super.toString() appends the constant's enum name, e.g. FAT.
        return "FoodDetail{" +
                "limit=" + limit +
                ", unit='" + unit + '\'' +
                ", goal=" + goal +
                ", intake=" + intake +
                ", name='" + name + '\'' +
                ", color=" + color +
                ", list=" + list +
                ", tip='" + tip + '\'' +
                "} " + super.toString();
    }
}
