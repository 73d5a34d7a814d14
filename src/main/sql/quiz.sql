-- The question database. The build turns this file into the asset "quiz" with sqlite3.
-- In the two question tables _id counts from 0 and equals the row's position; answer1 is the
-- right answer of a normal question; a shootout question's answers stand in their right order;
-- difficulty runs 1 to 15 (level d covers 3d+1 to 3d+3); subject indexes questions_subject_array.
BEGIN TRANSACTION;
CREATE TABLE questions_normal (_id INTEGER PRIMARY KEY, subject INTEGER, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, note TEXT, difficulty INTEGER);
CREATE TABLE questions_shootout (_id INTEGER PRIMARY KEY, subject INTEGER, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, note TEXT, difficulty INTEGER);
CREATE TABLE drawn_normal (_id INTEGER PRIMARY KEY AUTOINCREMENT, drawn TEXT);
CREATE TABLE drawn_shootout (_id INTEGER PRIMARY KEY AUTOINCREMENT, drawn TEXT);
CREATE TABLE private_normal_1 (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject INTEGER, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, note TEXT, difficulty INTEGER);
CREATE TABLE private_normal_2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject INTEGER, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, note TEXT, difficulty INTEGER);
CREATE TABLE private_normal_3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject INTEGER, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, note TEXT, difficulty INTEGER);
CREATE TABLE private_shootout_1 (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject INTEGER, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, note TEXT, difficulty INTEGER);
CREATE TABLE private_shootout_2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject INTEGER, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, note TEXT, difficulty INTEGER);
CREATE TABLE private_shootout_3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject INTEGER, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, note TEXT, difficulty INTEGER);
COMMIT;
