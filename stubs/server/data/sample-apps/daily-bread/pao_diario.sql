-- Source of pao_diario.zip: the daily bread file (pao_diario.mp3, an SQLite file) in its plainest
-- working form: one reading per day of the year, ids 1 to 366, twelve readings taking turns.
-- Rebuild: sqlite3 pao_diario.mp3 < pao_diario.sql && zip pao_diario.zip pao_diario.mp3
CREATE TABLE pao_diario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT);
CREATE TABLE leituras (n INTEGER, palavra TEXT, descricao TEXT);
INSERT INTO leituras VALUES
(0, 'Confiança', 'Leia Salmos 37. Entregue a Deus os planos deste dia e descanse: quem confia não precisa carregar tudo sozinho.'),
(1, 'Gratidão', 'Leia Salmos 100. Anote três motivos de gratidão antes de dormir; um coração agradecido enxerga melhor o cuidado de Deus.'),
(2, 'Perdão', 'Leia Mateus 18:21-35. Lembre-se de quanto você já foi perdoado e dê hoje um passo de perdão para com alguém.'),
(3, 'Paz', 'Leia João 14. A paz que Jesus oferece não depende das circunstâncias; leve a Ele a sua maior preocupação.'),
(4, 'Amor', 'Leia 1 Coríntios 13. Escolha uma atitude concreta de paciência ou de bondade para com quem está perto de você.'),
(5, 'Esperança', 'Leia Romanos 8. Nada pode nos separar do amor de Deus; deixe que esta certeza sustente você nos dias difíceis.'),
(6, 'Oração', 'Leia Mateus 6:5-15. Separe alguns minutos de silêncio e ore devagar com as palavras do Pai Nosso.'),
(7, 'Fé', 'Leia Hebreus 11. A fé é dar o próximo passo mesmo sem ver o caminho inteiro.'),
(8, 'Humildade', 'Leia Filipenses 2. Sirva alguém hoje sem esperar reconhecimento.'),
(9, 'Sabedoria', 'Leia Tiago 1. Peça sabedoria a Deus antes de falar, e ouça mais do que fala.'),
(10, 'Alegria', 'Leia Filipenses 4. Alegre-se no Senhor e leve a Ele, em oração, tudo o que inquieta você.'),
(11, 'Descanso', 'Leia Mateus 11:25-30. Traga o seu cansaço a Jesus e aceite o descanso que Ele oferece.');
INSERT INTO pao_diario
WITH RECURSIVE dias(id) AS (SELECT 1 UNION ALL SELECT id + 1 FROM dias WHERE id < 366)
SELECT dias.id, 'false', leituras.palavra, leituras.descricao FROM dias JOIN leituras ON leituras.n = (dias.id - 1) % 12;
DROP TABLE leituras;
