-- The bundled food and exercise database (asset foodandsports.db, built from this file by prepare.sh).
-- food: kcal per 100 g (per 100 ml when is_liquid); units is a JSON list of serving units
-- (amount units weigh weight g, eat_weight g of it edible, holding calory kcal).
-- sport: MET of each exercise. A row may stand in several categories/types (same id);
-- the first category/type ("常用") also gathers what the user picked in search.
CREATE TABLE food_category (name TEXT PRIMARY KEY);
CREATE TABLE food_brand (name TEXT PRIMARY KEY);
CREATE TABLE food (id INTEGER, name TEXT, category TEXT, brand TEXT, calory REAL, is_liquid INTEGER, units TEXT,
  PRIMARY KEY (id, category));
CREATE TABLE sport_type (name TEXT PRIMARY KEY);
CREATE TABLE sport (id INTEGER, name TEXT, type TEXT, met REAL, PRIMARY KEY (id, type));

INSERT INTO food_category VALUES ('常用'),('主食'),('肉蛋类'),('蔬菜'),('水果'),('坚果'),('饮料饮品'),('饼干糕点'),
  ('零食'),('糖果'),('快餐'),('品牌餐饮');
INSERT INTO food_brand VALUES ('其他'),('麦当劳'),('肯德基'),('星巴克');
INSERT INTO food VALUES
 (1,'米饭','常用','',116,0,'[{"unit_id":1,"unit":"碗","amount":1,"eat_weight":150,"weight":150,"calory":174}]'),
 (1,'米饭','主食','',116,0,'[{"unit_id":1,"unit":"碗","amount":1,"eat_weight":150,"weight":150,"calory":174}]'),
 (2,'馒头','主食','',223,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":100,"weight":100,"calory":223}]'),
 (3,'面条(煮)','主食','',110,0,'[{"unit_id":1,"unit":"碗","amount":1,"eat_weight":300,"weight":300,"calory":330}]'),
 (4,'全麦面包','主食','',246,0,'[{"unit_id":3,"unit":"片","amount":1,"eat_weight":35,"weight":35,"calory":86}]'),
 (5,'鸡蛋','常用','',144,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":44,"weight":50,"calory":63}]'),
 (5,'鸡蛋','肉蛋类','',144,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":44,"weight":50,"calory":63}]'),
 (6,'鸡胸肉','肉蛋类','',133,0,NULL),
 (7,'牛肉(瘦)','肉蛋类','',106,0,NULL),
 (8,'西兰花','蔬菜','',36,0,NULL),
 (9,'番茄','蔬菜','',20,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":195,"weight":200,"calory":39}]'),
 (10,'黄瓜','蔬菜','',16,0,'[{"unit_id":4,"unit":"根","amount":1,"eat_weight":190,"weight":200,"calory":30}]'),
 (11,'苹果','常用','',54,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":170,"weight":200,"calory":92}]'),
 (11,'苹果','水果','',54,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":170,"weight":200,"calory":92}]'),
 (12,'香蕉','水果','',93,0,'[{"unit_id":4,"unit":"根","amount":1,"eat_weight":70,"weight":120,"calory":65}]'),
 (13,'橙子','水果','',48,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":150,"weight":200,"calory":72}]'),
 (14,'核桃','坚果','',646,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":5,"weight":12,"calory":32}]'),
 (15,'花生','坚果','',574,0,NULL),
 (16,'牛奶','常用','',54,1,'[{"unit_id":5,"unit":"盒","amount":1,"eat_weight":250,"weight":250,"calory":135}]'),
 (16,'牛奶','饮料饮品','',54,1,'[{"unit_id":5,"unit":"盒","amount":1,"eat_weight":250,"weight":250,"calory":135}]'),
 (17,'可乐','饮料饮品','',43,1,'[{"unit_id":6,"unit":"罐","amount":1,"eat_weight":330,"weight":330,"calory":142}]'),
 (18,'苏打饼干','饼干糕点','',408,0,'[{"unit_id":3,"unit":"片","amount":1,"eat_weight":6,"weight":6,"calory":24}]'),
 (19,'薯片','零食','',548,0,'[{"unit_id":7,"unit":"袋","amount":1,"eat_weight":45,"weight":45,"calory":247}]'),
 (20,'巧克力','糖果','',586,0,'[{"unit_id":8,"unit":"块","amount":1,"eat_weight":10,"weight":10,"calory":59}]'),
 (21,'汉堡','快餐','',250,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":200,"weight":200,"calory":500}]'),
 (22,'巨无霸','品牌餐饮','麦当劳',256,0,'[{"unit_id":2,"unit":"个","amount":1,"eat_weight":215,"weight":215,"calory":550}]'),
 (23,'薯条(中)','品牌餐饮','麦当劳',291,0,'[{"unit_id":9,"unit":"份","amount":1,"eat_weight":117,"weight":117,"calory":340}]'),
 (24,'原味鸡','品牌餐饮','肯德基',250,0,'[{"unit_id":8,"unit":"块","amount":1,"eat_weight":100,"weight":130,"calory":250}]'),
 (25,'拿铁(大杯)','品牌餐饮','星巴克',40,1,'[{"unit_id":10,"unit":"杯","amount":1,"eat_weight":473,"weight":473,"calory":190}]');

INSERT INTO sport_type VALUES ('常用'),('有氧运动'),('球类运动'),('力量训练'),('休闲运动');
INSERT INTO sport VALUES
 (1,'步行','常用',3.0),(1,'步行','有氧运动',3.0),(2,'快走','有氧运动',4.3),(3,'跑步(8公里/小时)','常用',8.3),
 (3,'跑步(8公里/小时)','有氧运动',8.3),(4,'慢跑','有氧运动',7.0),(5,'骑自行车(休闲)','有氧运动',4.0),
 (6,'游泳(自由泳)','有氧运动',5.8),(7,'跳绳','有氧运动',11.8),(8,'爬楼梯','有氧运动',4.0),
 (9,'篮球','球类运动',6.5),(10,'羽毛球','球类运动',5.5),(11,'乒乓球','球类运动',4.0),(12,'足球','球类运动',7.0),
 (13,'仰卧起坐','力量训练',3.8),(14,'举重(一般)','力量训练',3.5),(15,'俯卧撑','力量训练',3.8),
 (16,'瑜伽','休闲运动',2.5),(17,'太极拳','休闲运动',3.0),(18,'跳舞','休闲运动',5.0);
