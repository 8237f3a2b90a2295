-- config.db as GetSpeedRescueData hands it out (CoreServices): the base data the old screens
-- read. TB_Config's version_id is added by the backend from the store (core_config).
CREATE TABLE TB_Config(version_id TEXT);
CREATE TABLE Bas_Parameters(Parameters TEXT);
INSERT INTO Bas_Parameters VALUES ('5');
CREATE TABLE noticeInfo(id TEXT, name TEXT, "desc" TEXT, type TEXT, addDate TEXT);
INSERT INTO noticeInfo VALUES ('1', '使用条款', '使用本软件即表示您同意遵守本条款。本软件提供的交通信息仅供参考。', '1', '2014-01-01'),
 ('2', '隐私说明', '本软件只在提供服务所需的范围内使用您的手机号码和位置。', '1', '2014-01-01');
CREATE TABLE PortInfo(ID TEXT, name TEXT, NearTraffic TEXT, PortDesc TEXT, Address TEXT, Tel TEXT, times TEXT,
 addX TEXT, addY TEXT, closetime TEXT, timeNote TEXT);
INSERT INTO PortInfo VALUES ('1', '拱北口岸', '公交2、4、25路', '珠海与澳门之间的陆路口岸', '珠海市香洲区拱北迎宾南路', '0756-0000001',
 '06:00-01:00', '113.5494', '22.2155', '01:00', '旅客通关时间'),
 ('2', '澳门关闸', '澳门巴士1、3、5路', '澳门一侧的关闸边检大楼，与拱北口岸相接', '澳门关闸广场', '853-00000002',
 '06:00-01:00', '113.5499', '22.2163', '01:00', '旅客通关时间'),
 ('4', '横琴口岸', '公交K11、21路', '珠海横琴与澳门路氹之间的口岸', '珠海市横琴新区口岸路', '0756-0000002',
 '08:00-22:00', '113.5424', '22.1379', '22:00', '旅客通关时间'),
 ('3', '九洲港', '公交3、12路', '珠海往香港、深圳、澳门的客运港', '珠海市香洲区情侣南路', '0756-0000003',
 '07:30-21:30', '113.5925', '22.2431', '21:30', '售票时间');
CREATE TABLE portVideo(id TEXT, portid TEXT, hdvideoUrl TEXT, videroadName TEXT, iphonevideoUrl TEXT);
INSERT INTO portVideo VALUES ('1', '1', 'rtsp://127.0.0.1/gongbei', '拱北口岸旅检大厅', 'rtsp://127.0.0.1/gongbei');
CREATE TABLE PassengerStation(id TEXT, name TEXT, tel TEXT, address TEXT, addX TEXT, addY TEXT);
INSERT INTO PassengerStation VALUES ('1', '拱北客运站', '0756-0000011', '珠海市香洲区友谊路', '113.5501', '22.2201'),
 ('2', '吉大客运站', '0756-0000012', '珠海市香洲区景山路', '113.5830', '22.2470');
CREATE TABLE railSite(id TEXT, name TEXT, address TEXT, addX TEXT, addY TEXT, "desc" TEXT);
INSERT INTO railSite VALUES ('1', '珠海站', '珠海市香洲区拱北', '113.5466', '22.2157', '广珠城际终点站');
CREATE TABLE cityTerminal(id TEXT, name TEXT, address TEXT, addX TEXT, addY TEXT, tel TEXT, stimes TEXT, ePoint TEXT, type1 TEXT);
INSERT INTO cityTerminal VALUES ('1', '拱北城市候机楼', '珠海市香洲区拱北', '113.5480', '22.2180', '0756-0000021', '06:30-20:00', '珠海机场', '1');
CREATE TABLE portTimes(id TEXT, sPort TEXT, ePort TEXT, type TEXT, times TEXT, sTimes TEXT, commonly TEXT, first TEXT,
 vip TEXT, "desc" TEXT, porttype TEXT);
INSERT INTO portTimes VALUES ('1', '九洲港', '香港', '高速客船', '70分钟', '08:00,10:00,14:00,17:30', '160', '260', '',
 '', '1'), ('2', '九洲港', '深圳蛇口', '高速客船', '60分钟', '08:30,12:00,16:30', '110', '', '', '', '3');
CREATE TABLE busTimetable(stationID TEXT, sPort TEXT, ePort TEXT, sendtimes TEXT, price TEXT, nTimes TEXT);
INSERT INTO busTimetable VALUES ('1', '拱北客运站', '广州', '07:00-19:00', '70', '每30分钟'),
 ('2', '吉大客运站', '深圳', '08:00-18:00', '80', '每60分钟');
CREATE TABLE roadInfo(ROAD_ID TEXT, title TEXT, district_code TEXT);
INSERT INTO roadInfo VALUES ('1', '情侣路', '440402'), ('2', '珠海大道', '440402'), ('3', '港湾大道', '440403');
CREATE TABLE TrafficVideo(id TEXT, northPoint TEXT, eastPoint TEXT, districtId TEXT, hdvideoUrl TEXT, videroadName TEXT,
 iphonevideoUrl TEXT);
INSERT INTO TrafficVideo VALUES ('1', '22.2500', '113.5760', '440402', 'rtsp://127.0.0.1/v1', '情侣路海滨公园', 'rtsp://127.0.0.1/v1');
CREATE TABLE busStation(id TEXT, name TEXT, type TEXT);
INSERT INTO busStation VALUES ('1', '拱北', '1'), ('2', '香洲', '1');
