-- Guide database content of the sample guide (guide id 1001). GuideBundleFactory.createFromAssets
-- creates the tables with the DaoMasters and runs these statements in order.

-- Tracks and session locations
INSERT INTO guidebook_track (id, guide_id, name, color) VALUES (1, 1001, 'Keynotes', '#1E88E5');
INSERT INTO guidebook_track (id, guide_id, name, color) VALUES (2, 1001, 'Workshops', '#43A047');
INSERT INTO guidebook_track (id, guide_id, name, color) VALUES (3, 1001, 'Social', '#FB8C00');
INSERT INTO guidebook_location (id, guide_id, name) VALUES (1, 1001, 'Main Hall');
INSERT INTO guidebook_location (id, guide_id, name) VALUES (2, 1001, 'Room 204');
INSERT INTO guidebook_location (id, guide_id, name) VALUES (3, 1001, 'Atrium');

-- Sessions: tracks and locations hold id lists; times are local, yyyy-MM-dd HH:mm:ss
INSERT INTO guidebook_event (id, guide_id, import_id, name, description, allowRating, addToSchedule, deleted, last_updated, locations, tracks, startTime, endTime, rank, allday, max_capacity, registered_attendees, waitlist, require_login) VALUES
 (1, 1001, 'ev-1', 'Opening Keynote', 'Welcome and the year ahead.', 1, 1, 0, '2026-12-01 08:00:00', '[1]', '[1]', '2026-12-17 09:00:00', '2026-12-17 10:00:00', 1, 0, 0, 0, 0, 0),
 (2, 1001, 'ev-2', 'Mobile Apps Workshop', 'Build an event app in an afternoon.', 1, 1, 0, '2026-12-01 08:00:00', '[2]', '[2]', '2026-12-17 10:30:00', '2026-12-17 12:00:00', 2, 0, 30, 12, 0, 1),
 (3, 1001, 'ev-3', 'Lunch', 'Served in the atrium.', 0, 1, 0, '2026-12-01 08:00:00', '[3]', '[3]', '2026-12-17 12:00:00', '2026-12-17 13:00:00', 3, 0, 0, 0, 0, 0),
 (4, 1001, 'ev-4', 'Design Panel', 'Designers on designing for crowds.', 1, 1, 0, '2026-12-01 08:00:00', '[1]', '[1,2]', '2026-12-18 09:00:00', '2026-12-18 10:30:00', 1, 0, 0, 0, 0, 0),
 (5, 1001, 'ev-5', 'Networking Reception', 'Drinks and introductions.', 0, 1, 0, '2026-12-01 08:00:00', '[3]', '[3]', '2026-12-18 18:00:00', '2026-12-18 20:00:00', 2, 0, 0, 0, 0, 0),
 (6, 1001, 'ev-6', 'Closing Keynote', 'What we learned.', 1, 1, 0, '2026-12-01 08:00:00', '[1]', '[1]', '2026-12-19 15:00:00', '2026-12-19 16:00:00', 1, 0, 0, 0, 0, 0),
 (7, 1001, 'ev-7', 'The Future of Events', 'A look ahead.', 1, 1, 0, '2026-12-01 08:00:00', '[1]', '[1]', '2030-06-01 09:00:00', '2030-06-01 10:00:00', 1, 0, 0, 0, 0, 0),
 (8, 1001, 'ev-8', 'Hands-on Lab', 'Limited seats, waitlist open.', 1, 1, 0, '2026-12-01 08:00:00', '[2]', '[2]', '2030-06-01 11:00:00', '2030-06-01 12:30:00', 2, 0, 20, 20, 1, 1),
 (9, 1001, 'ev-9', 'Exhibition Hall', 'Open all day.', 0, 1, 0, '2026-12-01 08:00:00', '[3]', '[3]', '2030-06-02 00:00:00', '2030-06-02 23:59:00', 1, 1, 0, 0, 0, 0);

-- Points of interest and the venue
INSERT INTO guidebook_poi (id, guide_id, import_id, name, description, allowRating, addToDo, deleted, label, rank, categories) VALUES
 (1, 1001, 'poi-1', 'Registration Desk', 'Badges and bags.', 0, 1, 0, 'A', 1, 'Services'),
 (2, 1001, 'poi-2', 'Coffee Bar', 'Open 8:00 to 17:00.', 1, 1, 0, 'B', 2, 'Food'),
 (3, 1001, 'poi-3', 'Parking Garage', 'Enter from Dalton Street.', 0, 0, 0, 'C', 3, 'Services');
INSERT INTO guidebook_venue (id, guide_id, name, address, latitude, longitude) VALUES
 (1, 1001, 'Hynes Convention Center', '900 Boylston St, Boston, MA', 42.3479, -71.0876);

-- Menu: the Messages item's id is the inbox id; the Photos item names album 31
INSERT INTO guidebook_menuitem (id, guide_id, name, purpose, url, rank) VALUES
 (1, 1001, 'Messages', 'Messages', 'gb://messages', 1),
 (2, 1001, 'Photos', 'Photos', 'gb://photos?album=31', 2),
 (3, 1001, 'Schedule', 'Schedule', 'gb://schedule', 3),
 (4, 1001, 'Attendees', 'Attendees', 'gb://attendees', 4),
 (5, 1001, 'Walking Tour', 'Tour', 'gb://tours?id=1', 5);

-- A tour with three stops (ranked from 0: the app shows rank + 1), a point and an image per stop,
-- and two audio tracks
INSERT INTO guidebook_tour (id, guide_id, name, description, cover) VALUES
 (1, 1001, 'Back Bay Walking Tour', 'A short walk around Copley Square.', 'cover.png');
INSERT INTO guidebook_tourstop (id, tour_id, name, description, rank, latitude, longitude) VALUES
 (1, 1, 'Copley Square', 'The heart of Back Bay.', 0, 42.3499, -71.0770),
 (2, 1, 'Trinity Church', 'Richardsonian Romanesque, 1877.', 1, 42.3499, -71.0752),
 (3, 1, 'Boston Public Library', 'The McKim Building.', 2, 42.3493, -71.0782);
INSERT INTO guidebook_tourstoppoint (id, stop_id, rank, latitude, longitude) VALUES
 (1, 1, 1, 42.3499, -71.0770),
 (2, 2, 1, 42.3499, -71.0752),
 (3, 3, 1, 42.3493, -71.0782);
INSERT INTO guidebook_tourstopimage (id, stop_id, rank, image) VALUES
 (1, 1, 1, 'cover.png'),
 (2, 2, 1, 'cover.png'),
 (3, 3, 1, 'cover.png');
INSERT INTO guidebook_tourmediatrack (id, tour_id, title, description, image) VALUES
 (1, 1, 'Guided Narration', 'The standard tour narration.', 'icon.png'),
 (2, 1, 'Historian''s Commentary', 'Extra history at each stop.', 'icon.png');
INSERT INTO guidebook_tourmedia (id, track_id, tour_stop_id, tour_stop_point_id, plays_enroute, media) VALUES
 (1, 1, 1, NULL, 0, 'https://api.example/media/narration-1.mp3'),
 (2, 1, 2, NULL, 0, 'https://api.example/media/narration-2.mp3'),
 (3, 1, 3, NULL, 0, 'https://api.example/media/narration-3.mp3'),
 (4, 2, 1, NULL, 0, 'https://api.example/media/history-1.mp3'),
 (5, 2, 2, NULL, 0, 'https://api.example/media/history-2.mp3'),
 (6, 2, 3, NULL, 0, 'https://api.example/media/history-3.mp3');

-- Attendees (ids 101-104 are the server's users)
INSERT INTO attendees (id, id_legacy, first_name, last_name, company, position, avatar_url, gender) VALUES
 ('101', 'gu-101', 'Ada', 'Lovelace', 'Analytical Engines', 'Programmer', '', 'female'),
 ('102', 'gu-102', 'Grace', 'Hopper', 'Compilers Inc', 'Rear Admiral', '', 'female'),
 ('103', 'gu-103', 'Alan', 'Turing', 'Bletchley Park', 'Mathematician', '', 'male'),
 ('104', 'gu-104', 'Katherine', 'Johnson', 'NACA', 'Mathematician', '', 'female'),
 ('105', 'gu-105', 'Tim', 'Berners-Lee', 'CERN', 'Engineer', '', 'male'),
 ('106', 'gu-106', 'Margaret', 'Hamilton', 'MIT Instrumentation Lab', 'Director', '', 'female'),
 ('107', 'gu-107', 'Edsger', 'Dijkstra', 'Eindhoven University', 'Professor', '', 'male'),
 ('108', 'gu-108', 'Barbara', 'Liskov', 'MIT', 'Professor', '', 'female');
