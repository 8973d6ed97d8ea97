#!/usr/bin/env python3
"""Writes the game's data files into src/main/resources, in their plainest working form.

Run it from anywhere: python3 tools/make_data.py. Each file's format is the one its reader in
Main.java takes (the function that writes it names the reader). The art is a blank placeholder:
flat images of the sizes the code draws. The words are our own short plain words.
"""
import os
import struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')
LANGUAGES = ('en', 'de', 'es', 'fr', 'it')     # the order of the language list in Main.loadLocale


def u8(v):
    return struct.pack('>B', v)


def s8(v):
    return struct.pack('>b', v)


def u16(v):
    return struct.pack('>H', v)


def value(v, width):
    """A table value as loadTables reads it: big-endian, the first byte signed."""
    return (v & ((1 << (8 * width)) - 1)).to_bytes(width, 'big') if width else b''


def tables_file(tables):
    """/tables, read by Main.loadTables: 3 bytes, table count, then per table the column
    count, a byte width per column, the row count and the rows. tables: a list of (widths, rows)."""
    out = bytearray(b'TBL') + s8(len(tables))
    for widths, rows in tables:
        out += s8(len(widths)) + bytes(w & 0xff for w in widths) + u16(len(rows))
        for row in rows:
            assert len(row) == len(widths), row
            for v, w in zip(row, widths):
                assert -(1 << (8 * w - 1)) <= v < (1 << (8 * w - 1)), (v, w)
                out += value(v, w)
    assert len(out) <= 19172
    return bytes(out)


def strings_file(texts):
    """/xx, read by Main.readEntryOffsets and loadEntryNames: 3 bytes, the entry count, then per
    entry its id and length and the text as writeUTF writes it, ids rising."""
    out = bytearray(b'STR') + u16(len(texts))
    for i in sorted(texts):
        data = texts[i].encode('utf-8')      # our words hold no NUL and no character past U+FFFF
        out += u16(i) + u16(len(data) + 2) + u16(len(data)) + data
    return bytes(out)


def sections_file(sections):
    """A resource made of sections, read by Main.readResourceSection: a length before each, 0 last."""
    out = bytearray()
    for section in sections:
        assert 0 < len(section) <= 19172
        out += u16(len(section)) + section
    return bytes(out + u16(0))


# ---- screens, items and actions (tables 0 to 4, strings of the menus) ----

# The screen graph. Screen numbers, the items on each screen (the masks in Main.resetState) and
# each screen's drawing (Main.paintStage) are fixed by the code; these tables say what the items do.
#
#   start 0 -> loading 1 -> main menu 47: Play 49 (Continue / New game), Options 21,
#   Records 23 (High scores 11, Time trial 48 -> cars 44 -> race), Help 85 -> 83 -> 87, Exit 88.
#   A game: loading 4/8/2/3 -> the town 95 (drive; 5 on a dealer, shop or the garage opens it;
#   left soft = game menu 22). Garage 10 (my cars 12, buy 18/19, sell 13, paint 14/15, tuning
#   16/17). Dealer: greeting 34, menu 64 (race, prices 99), trend 36, stake 62, raise 59,
#   car bet 60, answer 63, no money 67. Shop: job 55. Race: loading 7, countdown 69, race 95,
#   finish 30, result 32/38, car won 41, unlock 46, score notice 70, back to town via 3.
#   Time trial: finish 61, summary 31. Leaving a game: 72 -> loading 5 -> 47.

# Table 0 columns (one row per screen):
#   first: handler on the first update     task: task started on the first update (n -> thread n-1)
#   ms: timeout (then item 47)             anim: repaint every frame
#   kind: 0 menu/drawing, 1 text pager, 2 value list
#   enter / frame / leave: handlers        pager: TextPager 0..4    text: 0 dynamic, n -> string 65+n
SCREEN_COLUMNS = ('first', 'task', 'ms', 'anim', 'kind', 'enter', 'frame', 'leave', 'pager', 'text')

# text numbers (table 0 'text'); the words are strings 65 + n
T_HELP, T_CONTROLS, T_ABOUT, T_NEW, T_EXIT, T_LEAVE, T_RESET, T_JOB, T_RAISE, T_NO_MONEY, \
    T_CAR_WON, T_NO_RAISE, T_CAR_BET, T_INTRO = range(1, 15)

# the tasks of table 0 'task' (value n starts thread n-1, Main.runPhase)
TASK_LEAVE, TASK_RACE, TASK_CLOCK, TASK_NEW, TASK_ENTER, TASK_SAVED, TASK_TOWN, TASK_LOAD = 2, 4, 5, 6, 7, 9, 10, 12


def screen_settings():
    s = {}
    #   screen      first task ms    anim kind enter frame leave pager text
    s[0] = dict(first=33, anim=1)                   # start: splash, language list; starts the loader
    s[1] = dict(task=TASK_LOAD, anim=1)              # loading: every string, image and sound
    s[2] = dict(task=TASK_ENTER, anim=1)            # loading: into the game (inGame)
    s[3] = dict(task=TASK_TOWN, anim=1, enter=29)        # loading: the town map; new dealer prices
    s[4] = dict(task=TASK_NEW, anim=1)              # loading: a new game (money, cars, levels reset)
    s[5] = dict(task=TASK_LEAVE, anim=1)            # loading: out of the game, saved
    s[7] = dict(task=TASK_RACE, anim=1)            # loading: a race (dealer, shop or time trial)
    s[8] = dict(task=TASK_SAVED, anim=1)            # loading: marks a game in progress, saves
    s[10] = dict()                                  # garage menu (caption and money)
    s[11] = dict(kind=1, pager=0, text=0)           # high-score table
    s[12] = dict(kind=2)                            # list: my cars
    s[13] = dict(kind=1, pager=1, text=0)           # sell the car? (its price)
    s[14] = dict(kind=2)                            # list: colours
    s[15] = dict(kind=1, pager=1, text=0)           # buy the colour? (its price)
    s[16] = dict(kind=2)                            # list: upgrades
    s[17] = dict(kind=1, pager=1, text=0)           # buy the upgrade? (its price)
    s[18] = dict(kind=2)                            # list: cars for sale
    s[19] = dict(kind=1, pager=1, text=0)           # buy the car? (its price)
    s[21] = dict()                                  # options
    s[22] = dict()                                  # game menu over the play field
    s[23] = dict()                                  # records menu
    s[24] = dict(kind=1, pager=1, text=T_RESET)     # reset the game?
    s[26] = dict(kind=1, pager=0, text=T_INTRO)     # first words of a new game
    s[30] = dict(ms=2500, anim=1)                   # race over: the play field and its message
    s[31] = dict(kind=1, pager=1, text=0)           # time trial over: the records
    s[32] = dict(ms=4000, anim=1)                   # race result: money and score count up
    s[34] = dict(kind=1, pager=0, text=0)           # dealer's greeting
    s[36] = dict(kind=1, pager=1, text=0)           # dealer: how the prices go
    s[38] = dict(ms=4000, anim=1)                   # race result when the car was staked and lost
    s[41] = dict(kind=1, pager=1, text=T_CAR_WON)   # you won the dealer's car
    s[44] = dict(kind=2)                            # list: cars won (time trial car)
    s[46] = dict(kind=1, pager=0, text=0)           # what the race unlocked
    s[47] = dict()                                  # main menu
    s[48] = dict(kind=2)                            # list: tracks and their best times
    s[49] = dict()                                  # play menu
    s[53] = dict(kind=1, pager=0, text=0)           # your score
    s[54] = dict(kind=1, pager=1, text=T_NEW)       # start a new game over the saved one?
    s[55] = dict(kind=1, pager=1, text=T_JOB)       # shop: take the job?
    s[65] = dict(kind=1, pager=1, text=0)           # shop: the job, its laps and prize
    s[59] = dict(kind=1, pager=1, text=T_RAISE)     # dealer: raise the stake?
    s[60] = dict(kind=1, pager=1, text=T_CAR_BET)   # dealer: his car against yours?
    s[61] = dict(ms=2500, anim=1)                   # time trial over: the play field and its message
    s[62] = dict(kind=1, pager=1, text=0)           # dealer's stake
    s[63] = dict(kind=1, pager=1, text=0)           # dealer waits for the answer
    s[64] = dict()                                  # dealer menu (his name and price)
    s[66] = dict(kind=1, pager=1, text=T_NO_RAISE)  # dealer: no higher
    s[67] = dict(kind=1, pager=1, text=T_NO_MONEY)  # dealer: you cannot pay that
    s[69] = dict(task=TASK_CLOCK, ms=3000, anim=1)  # countdown; the race clock starts
    s[70] = dict(kind=1, pager=1, text=0)           # score notice (high scores)
    s[72] = dict(kind=1, pager=1, text=T_LEAVE)     # leave the game for the main menu?
    s[83] = dict(kind=1, pager=0, text=T_CONTROLS)  # help: keys
    s[85] = dict(kind=1, pager=0, text=T_HELP)      # help: how to play
    s[87] = dict(kind=1, pager=0, text=T_ABOUT)     # about
    s[88] = dict(kind=1, pager=1, text=T_EXIT)      # quit?
    s[90] = dict(ms=2000)                           # logo, on the way out
    s[95] = dict(anim=1, frame=59)                  # play field: the town and the races
    s[99] = dict(kind=2)                            # list: the dealers' prices
    return s


# Table 1: the slot of each item (0 left soft, 5 left soft + fire, 1/3 right soft, 2 list, 4 none)
ITEM_SLOTS = {
    0: 5,    # OK
    1: 5,    # OK (time trial summary)
    2: 5,    # Yes
    3: 3,    # No
    4: 5,    # Select
    5: 0,    # Menu (play field; fire stays free for the town)
    6: 3,    # Back
    7: 3,    # Back (text pages)
    8: 5,    # More (text pages; the TextPager's own item; left soft and fire)
    9: 5,    # Buy
    10: 5,   # Accept
    11: 3,   # Refuse
    12: 3,   # Reset car (play field)
    13: 3,   # Again (time trial summary)
    14: 5,   # OK (screen 52, not reached)
    42: 1,   # Exit (main menu right soft)
}
for _item in list(range(15, 42)):
    ITEM_SLOTS.setdefault(_item, 2)     # list entries
for _item in range(43, 64):
    ITEM_SLOTS.setdefault(_item, 4)     # hidden actions 47..51, 54..56: never on a screen

# Action sequences (table 2 -> table 3): entries (condition, handler, target); the first entry whose
# condition is 0 or holds runs. Targets: screen, -4 back, -2 highlighted entry, -3 nothing, 'name' a sequence.
SEQUENCES = [
    ('new game',    [(4, 0, 54),                # a game is saved: ask first
                     (0, 0, 4)]),
    ('race over',   [(24, 0, 30),               # in a game: the result
                     (0, 0, 61)]),              # time trial
    ('result',      [(11, 0, 38),               # lost with the car staked
                     (0, 0, 32)]),
    ('after race',  [(10, 0, 41),               # won with the dealer's car staked
                     (0, 0, 'unlock')]),
    ('unlock',      [(9, 0, 46),                # something to unlock
                     (0, 0, 'to town')]),
    ('to town',     [(13, 0, 70),               # score above the best dealer's price: notice
                     (0, 0, 3)]),
    ('retire',      [(24, 19, 'to town'),       # in a game: counts as lost
                     (0, 0, 5)]),               # time trial: out
    ('deal',        [(19, 0, 'offer'),          # prices steady: straight to the stake
                     (0, 0, 36)]),
    ('offer',       [(14, 0, 'car bet'),        # his car is worth a bet
                     (0, 0, 62)]),
    ('car bet',     [(15, 44, 60),              # you have a car to spare: he stakes his car
                     (0, 0, 62)]),
    ('raise?',      [(20, 0, 59),               # you could double the stake
                     (0, 0, 63)]),
    ('raise',       [(22, 45, 62),              # he doubles it
                     (0, 0, 66)]),
    ('accept',      [(-16, 0, 67),              # cannot pay
                     (0, 51, 7)]),              # pay the stake, race
]


def sequence(name):
    return 100 + [n for n, _ in SEQUENCES].index(name)


# Table 4: per screen, the actions: (screen, item, target, handler, condition).
# Items < 0 are keys: -2 left, -5 right, -8 fire. Hidden items: 47 timeout, 48 other key,
# 49 start-up done, 50 loading done, 51 race over, 54 garage, 55 shop, 56 dealer reached.
def screen_events():
    return [
        # start and loading
        (0, 49, 1, 0, 0),           # start-up done: loading
        (1, 50, 47, 0, 0),          # loaded: main menu
        (2, 50, 3, 0, 0),           # in the game: the town
        (3, 50, 95, 0, 0),          # town loaded: drive
        (4, 50, 26, 0, 0),          # new game made: first words
        (5, 50, 47, 0, 0),          # out of the game: main menu
        (7, 50, 69, 0, 0),          # race loaded: countdown
        (8, 50, 2, 0, 0),           # saved: into the game
        # main menu, play menu
        (47, 4, -2, 0, 0),          # Select
        (47, 15, 49, 0, 0),         # Play
        (47, 16, 21, 0, 0),         # Options
        (47, 17, 23, 0, 0),         # Records
        (47, 18, 85, 0, 0),         # Help
        (47, 42, 88, 0, 0),         # Exit (right soft)
        (49, 4, -2, 0, 0),          # Select
        (49, 6, -4, 0, 0),          # Back
        (49, 19, 2, 0, 4),          # Continue, when a game is saved
        (49, 20, sequence('new game'), 0, 0),    # New game
        (54, 2, 4, 0, 0),           # new game: yes
        (54, 3, -4, 0, 0),          # no
        (26, 0, 8, 0, 0),           # first words read: on
        (88, 2, 90, 0, 0),          # quit: yes, the logo
        (88, 3, -4, 0, 0),          # no
        (90, 47, 0, 10, 0),         # logo shown: quit
        (90, 48, 0, 10, 0),         # a key: quit
        (90, -8, 0, 10, 0),         # fire: quit
        # options
        (21, 4, -2, 0, 0),          # Select
        (21, 6, -4, 55, 0),         # Back: save the settings
        (21, 37, -3, 28, 0),        # Sound on/off (bar)
        (21, 38, -3, 9, 0),         # Vibration on/off (bar)
        (21, 40, -3, 8, 0),         # Auto gas on/off
        (21, 41, 24, 0, 0),         # Reset game
        (24, 2, -4, 22, 0),         # reset: yes
        (24, 3, -4, 0, 0),          # no
        # records
        (23, 4, -2, 0, 0),          # Select
        (23, 6, -4, 0, 0),          # Back
        (23, 21, 11, 0, 0),         # High scores
        (23, 22, 48, 0, 0),         # Time trial: the tracks
        (11, 6, -4, 0, 0),          # Back
        (53, 6, -4, 0, 0),          # Back
        (48, 4, 44, 0, 0),          # track chosen: the car
        (48, 6, -4, 0, 0),          # Back
        (48, -2, 0, 53, 0),         # left: previous track
        (48, -5, 0, 52, 0),         # right: next track
        (44, 4, 7, 0, 0),           # car chosen: race
        (44, 6, -4, 0, 0),          # Back
        (44, -2, 0, 53, 0),         # left: previous car
        (44, -5, 0, 52, 0),         # right: next car
        # help pages
        (85, 7, -4, 0, 0),          # Back
        (85, 8, 83, 0, 0),          # More, on the last page: the keys
        (83, 7, -4, 0, 0),          # Back
        (83, 8, 87, 0, 0),          # More, on the last page: about
        (87, 7, -4, 0, 0),          # Back
        # the play field: town and races
        (95, 5, 22, 0, 0),          # Menu
        (95, 12, -3, 18, 0),        # Reset car: back on the road
        (95, -8, -3, 13, 0),        # fire: open the place the car stands at
        (95, 54, 10, 0, 0),         # the garage
        (95, 55, 65, 17, 0),        # a shop: its job, laps and prize
        (65, 0, 55, 0, 0),          # then: take the job?
        (95, 56, 34, 35, 0),        # a dealer: his deal
        (95, 51, sequence('race over'), 0, 0),   # race over
        # game menu
        (22, 4, -2, 0, 0),          # Select
        (22, 6, -4, 0, 0),          # Back
        (22, 32, -4, 0, 0),         # Resume
        (22, 33, 7, 0, -24),        # Restart (time trial)
        (22, 34, sequence('retire'), 0, -8),     # Retire (in a race)
        (22, 35, 53, 0, 24),        # Score (in a game)
        (22, 36, 85, 0, 0),         # Help
        (22, 37, -3, 28, 0),        # Sound (bar)
        (22, 38, -3, 9, 0),         # Vibration (bar)
        (22, 39, 72, 0, 0),         # Main menu
        (72, 2, 5, 0, 0),           # leave the game: yes
        (72, 3, -4, 0, 0),          # no
        # garage
        (10, 4, -2, 0, 0),          # Select
        (10, 26, 12, 0, 0),         # My cars
        (10, 27, 18, 0, 23),        # Buy car, while a car is left to buy
        (10, 28, 13, 0, 18),        # Sell car (when you have two)
        (10, 29, 14, 0, 0),         # Paint
        (10, 30, 16, 0, 0),         # Tuning
        (10, 31, 0, 1, 0),          # Leave: save, back to the town
        (10, 36, 85, 0, 0),         # Help
        (10, 39, 72, 0, 0),         # Main menu
        (12, 4, -4, 43, 0),         # this car: drive it
        (12, 6, -4, 0, 0),          # Back
        (12, -2, 0, 53, 0),         # left: previous
        (12, -5, 0, 52, 0),         # right: next
        (13, 2, -4, 37, 18),        # sell: yes
        (13, 3, -4, 0, 0),          # no
        (18, 9, 19, 0, 7),          # Buy, when the money is there
        (18, 6, -4, 0, 0),          # Back
        (18, -2, 0, 53, 0),         # left: previous
        (18, -5, 0, 52, 0),         # right: next
        (19, 2, 10, 36, 0),         # buy: yes, back to the garage
        (19, 3, -4, 0, 0),          # no
        (14, 9, 15, 0, 3),          # Buy, a new colour you can pay
        (14, 6, -4, 0, 0),          # Back
        (14, -2, 0, 53, 0),         # left: previous
        (14, -5, 0, 52, 0),         # right: next
        (15, 2, -4, 40, 0),         # paint: yes
        (15, 3, -4, 0, 0),          # no
        (16, 4, 17, 0, 5),          # Select, an upgrade you can pay
        (16, 6, -4, 0, 0),          # Back
        (16, -2, 0, 53, 0),         # left: previous
        (16, -5, 0, 52, 0),         # right: next
        (17, 2, -4, 39, 0),         # upgrade: yes
        (17, 3, -4, 0, 0),          # no
        # shop
        (55, 2, 7, 0, 0),           # job taken: race
        (55, 3, 95, 20, 0),         # no: save, drive on
        # dealer
        (34, 0, 64, 0, 0),          # greeting read: his menu
        (64, 4, -2, 0, 0),          # Select
        (64, 6, 95, 20, 0),         # Back: save, drive on
        (64, 23, sequence('deal'), 0, 0),        # Race him
        (64, 24, 99, 0, 0),         # Prices
        (99, 4, -4, 0, 0),          # OK
        (99, 6, -4, 0, 0),          # Back
        (99, -2, 0, 53, 0),         # left: previous
        (99, -5, 0, 52, 0),         # right: next
        (36, 0, sequence('offer'), 0, 0),        # prices read: his stake
        (60, 2, sequence('accept'), 0, 0),       # car bet: yes
        (60, 3, 95, 20, 0),         # no: save, drive on
        (62, 0, sequence('raise?'), 0, 0),       # stake read
        (59, 2, sequence('raise'), 0, 0),        # raise: yes
        (59, 3, 63, 0, 0),          # no
        (66, 0, 63, 0, 0),          # he goes no higher
        (63, 10, sequence('accept'), 0, 0),      # Accept
        (63, 11, 95, 20, 0),        # Refuse: save, drive on
        (67, 0, 95, 20, 0),         # no money: drive on
        # race
        (69, 47, 95, 0, 0),         # countdown over: race
        (30, 47, sequence('result'), 0, 0),      # finish shown: result
        (32, 0, sequence('after race'), 0, 0),   # OK
        (38, 0, sequence('after race'), 31, 0),  # OK: an owned car in use again
        (41, 0, 'unlock', 50, 0),   # car won: drive it
        (46, 7, 'to town', 24, 0),  # unlocks read: unlock them
        (46, -8, 'to town', 24, 0), # fire does the same
        (70, 0, 3, 48, 0),          # score notice read
        (61, 47, 31, 0, 0),         # time trial finish shown: the records
        (31, 1, 5, 0, 0),           # OK: out
        (31, 13, 7, 0, 0),          # Again: the same track
    ]


def screen_tables():
    """Tables 0 to 4: screens, items, action sequences, per-screen actions (Main.updateStage,
    enqueue, runActionSequence, indexOfStageEvent)."""
    rows = [tuple(s.get(c, 0) for c in SCREEN_COLUMNS) for s in (screen_settings().get(k, {}) for k in range(100))]
    t0 = ((1, 1, 2, 1, 1, 1, 1, 1, 1, 1), rows)
    t1 = ((1,), [(ITEM_SLOTS[i],) for i in range(64)])

    def target(t):
        return sequence(t) if isinstance(t, str) else t

    starts, entries = [], []
    for name, seq_entries in SEQUENCES:
        assert seq_entries[-1][0] == 0, name          # the last entry is always taken
        starts.append((len(entries),))
        entries += [(target(t), c, h) for c, h, t in seq_entries]
    t2 = ((1,), starts)
    t3 = ((1, 1, 1), entries)                           # target, condition, handler
    t4 = ((1, 1, 1, 1, 1), [(s, i, target(t), h, c) for s, i, t, h, c in screen_events()])
    return {0: t0, 1: t1, 2: t2, 3: t3, 4: t4}


SCREEN_UNUSED = ('(unused)', '(nicht benutzt)', '(sin uso)', '(inutilisé)', '(non usato)')


def screen_strings():
    """Strings 0..92 and 213..218: item labels, titles, page texts (en, de, es, fr, it)."""
    s = {
        # item labels (string k = label of item k)
        0: ('OK', 'OK', 'OK', 'OK', 'OK'),
        1: ('OK', 'OK', 'OK', 'OK', 'OK'),
        2: ('Yes', 'Ja', 'Sí', 'Oui', 'Sì'),
        3: ('No', 'Nein', 'No', 'Non', 'No'),
        4: ('Select', 'Wählen', 'Elegir', 'Choisir', 'Scegli'),
        5: ('Menu', 'Menü', 'Menú', 'Menu', 'Menu'),
        6: ('Back', 'Zurück', 'Atrás', 'Retour', 'Indietro'),
        7: ('Back', 'Zurück', 'Atrás', 'Retour', 'Indietro'),
        8: ('More', 'Weiter', 'Más', 'Suite', 'Avanti'),
        9: ('Buy', 'Kaufen', 'Comprar', 'Acheter', 'Compra'),
        10: ('Accept', 'Annehmen', 'Aceptar', 'Accepter', 'Accetta'),
        11: ('Refuse', 'Ablehnen', 'Rechazar', 'Refuser', 'Rifiuta'),
        12: ('Reset', 'Zurücksetzen', 'Recolocar', 'Replacer', 'Riposiziona'),
        13: ('Again', 'Nochmal', 'Otra vez', 'Encore', 'Ancora'),
        14: ('OK', 'OK', 'OK', 'OK', 'OK'),
        15: ('Play', 'Spielen', 'Jugar', 'Jouer', 'Gioca'),
        16: ('Options', 'Optionen', 'Opciones', 'Options', 'Opzioni'),
        17: ('Records', 'Rekorde', 'Récords', 'Records', 'Record'),
        18: ('Help', 'Hilfe', 'Ayuda', 'Aide', 'Aiuto'),
        19: ('Continue', 'Fortsetzen', 'Continuar', 'Continuer', 'Continua'),
        20: ('New game', 'Neues Spiel', 'Nueva partida', 'Nouvelle partie', 'Nuova partita'),
        21: ('High scores', 'Bestenliste', 'Puntuaciones', 'Meilleurs scores', 'Punteggi'),
        22: ('Time trial', 'Zeitfahren', 'Contrarreloj', 'Contre la montre', 'A tempo'),
        23: ('Race', 'Rennen', 'Carrera', 'Course', 'Gara'),
        24: ('Prices', 'Preise', 'Precios', 'Prix', 'Prezzi'),
        25: SCREEN_UNUSED,
        26: ('My cars', 'Meine Autos', 'Mis coches', 'Mes voitures', 'Le mie auto'),
        27: ('Buy car', 'Auto kaufen', 'Comprar coche', 'Acheter voiture', 'Compra auto'),
        28: ('Sell car', 'Auto verkaufen', 'Vender coche', 'Vendre voiture', 'Vendi auto'),
        29: ('Paint', 'Lackieren', 'Pintar', 'Peindre', 'Vernicia'),
        30: ('Tuning', 'Tuning', 'Mejoras', 'Réglages', 'Elaborazioni'),
        31: ('Leave', 'Verlassen', 'Salir', 'Partir', 'Esci'),
        32: ('Resume', 'Weiter', 'Reanudar', 'Reprendre', 'Riprendi'),
        33: ('Restart', 'Neu starten', 'Reiniciar', 'Recommencer', 'Ricomincia'),
        34: ('Retire', 'Aufgeben', 'Abandonar', 'Abandonner', 'Ritirati'),
        35: ('Score', 'Punkte', 'Puntos', 'Score', 'Punti'),
        36: ('Help', 'Hilfe', 'Ayuda', 'Aide', 'Aiuto'),
        37: ('Sound', 'Ton', 'Sonido', 'Son', 'Suono'),
        38: ('Vibration', 'Vibration', 'Vibración', 'Vibreur', 'Vibrazione'),
        39: ('Main menu', 'Hauptmenü', 'Menú principal', 'Menu principal', 'Menu principale'),
        40: ('Auto gas', 'Autogas', 'Gas automático', 'Gaz auto', 'Gas automatico'),
        41: ('Reset game', 'Spiel löschen', 'Borrar partida', 'Effacer partie', 'Cancella partita'),
        42: ('Exit', 'Ende', 'Salir', 'Quitter', 'Esci'),
        43: SCREEN_UNUSED,
        44: SCREEN_UNUSED,
        45: SCREEN_UNUSED,
        46: SCREEN_UNUSED,
        # titles and captions drawn by the screens (Main.paintStage)
        47: ('Options', 'Optionen', 'Opciones', 'Options', 'Opzioni'),              # 21
        48: ('Cars', 'Autos', 'Coches', 'Voitures', 'Auto'),                        # 44
        49: ('Help', 'Hilfe', 'Ayuda', 'Aide', 'Aiuto'),                            # 83, 85, 87
        50: ('Records', 'Rekorde', 'Récords', 'Records', 'Record'),                # 11, 53
        51: ('Play', 'Spielen', 'Jugar', 'Jouer', 'Gioca'),                         # 49
        52: SCREEN_UNUSED,
        53: ('Records', 'Rekorde', 'Récords', 'Records', 'Record'),                # 23
        54: ('Garage', 'Garage', 'Garaje', 'Garage', 'Garage'),                    # 10, 13
        55: ('Paint', 'Lack', 'Pintura', 'Peinture', 'Vernice'),                   # 14, 15
        56: ('My cars', 'Meine Autos', 'Mis coches', 'Mes voitures', 'Le mie auto'),  # 12
        57: ('Tuning', 'Tuning', 'Mejoras', 'Réglages', 'Elaborazioni'),            # 16, 17
        58: ('Cars for sale', 'Autos zu kaufen', 'Coches en venta', 'Voitures à vendre', 'Auto in vendita'),  # 18, 19
        59: ('Time trial', 'Zeitfahren', 'Contrarreloj', 'Contre la montre', 'A tempo'),  # 31
        60: ('Result', 'Ergebnis', 'Resultado', 'Résultat', 'Risultato'),          # 32
        61: ('Car lost', 'Auto verloren', 'Coche perdido', 'Voiture perdue', 'Auto persa'),  # 38
        62: ('Notice', 'Hinweis', 'Aviso', 'Avis', 'Avviso'),                      # 33
        63: ('Dealer', 'Händler', 'Vendedor', 'Vendeur', 'Venditore'),              # 34
        64: ('Pause', 'Pause', 'Pausa', 'Pause', 'Pausa'),                         # 22
        65: SCREEN_UNUSED,
        # page texts (table 0 'text' n -> string 65 + n)
        65 + T_HELP: (
            'Drive through the town. Stop at a dealer, a shop or your garage and press 5.'
            '{p}|Dealers race you for money or for cars. Shops pay for jobs. '
            'In the garage you buy, sell, paint and tune your cars.'
            '{p}|Win races to earn money and score, and to open new tracks and cars.',
            'Fahre durch die Stadt. Halte bei einem Händler, einem Laden oder deiner Garage und drücke 5.'
            '{p}|Händler fahren gegen dich um Geld oder Autos. Läden zahlen für Aufträge. '
            'In der Garage kaufst, verkaufst, lackierst und tunst du deine Autos.'
            '{p}|Gewinne Rennen für Geld und Punkte und für neue Strecken und Autos.',
            'Conduce por la ciudad. Para en un vendedor, una tienda o tu garaje y pulsa 5.'
            '{p}|Los vendedores corren contra ti por dinero o por coches. Las tiendas pagan por trabajos. '
            'En el garaje compras, vendes, pintas y mejoras tus coches.'
            '{p}|Gana carreras para ganar dinero y puntos, y nuevas pistas y coches.',
            'Roule en ville. Arrête-toi chez un vendeur, une boutique ou ton garage et appuie sur 5.'
            '{p}|Les vendeurs font la course contre toi pour de l\'argent ou des voitures. Les boutiques paient des missions. '
            'Au garage tu achètes, vends, peins et règles tes voitures.'
            '{p}|Gagne des courses pour l\'argent, les points, de nouvelles pistes et voitures.',
            'Guida per la città. Fermati da un venditore, un negozio o il tuo garage e premi 5.'
            '{p}|I venditori corrono contro di te per soldi o per auto. I negozi pagano i lavori. '
            'In garage compri, vendi, vernici ed elabori le tue auto.'
            '{p}|Vinci le gare per soldi e punti, e per nuove piste e auto.'),
        65 + T_CONTROLS: (
            '{h}Keys|2 or up: gas|8 or down: brake|4, 6: steer|5: enter a place|Left key: menu|Right key: reset the car',
            '{h}Tasten|2 oder hoch: Gas|8 oder runter: Bremse|4, 6: lenken|5: Ort betreten|Linke Taste: Menü|Rechte Taste: Auto zurücksetzen',
            '{h}Teclas|2 o arriba: gas|8 o abajo: freno|4, 6: girar|5: entrar|Tecla izquierda: menú|Tecla derecha: recolocar',
            '{h}Touches|2 ou haut : gaz|8 ou bas : frein|4, 6 : tourner|5 : entrer|Touche gauche : menu|Touche droite : replacer',
            '{h}Tasti|2 o su: gas|8 o giù: freno|4, 6: sterza|5: entra|Tasto sinistro: menu|Tasto destro: riposiziona'),
        65 + T_ABOUT: (
            '{h}About|A car game for phones. Race, trade and tune cars in a small town.',
            '{h}Info|Ein Autospiel für Handys. Rennen, Handel und Tuning in einer kleinen Stadt.',
            '{h}Acerca de|Un juego de coches para móviles. Carreras, compra y mejoras en una ciudad pequeña.',
            '{h}À propos|Un jeu de voitures pour mobiles. Courses, échanges et réglages dans une petite ville.',
            '{h}Info|Un gioco di auto per cellulari. Gare, scambi ed elaborazioni in una piccola città.'),
        65 + T_NEW: (
            'Start a new game? The saved game is lost.',
            'Neues Spiel beginnen? Das gespeicherte Spiel geht verloren.',
            '¿Empezar una partida nueva? Se pierde la guardada.',
            'Commencer une nouvelle partie ? La partie sauvée sera perdue.',
            'Iniziare una nuova partita? Quella salvata andrà persa.'),
        65 + T_EXIT: (
            'Quit the game?', 'Spiel beenden?', '¿Salir del juego?', 'Quitter le jeu ?', 'Uscire dal gioco?'),
        65 + T_LEAVE: (
            'Back to the main menu? The game is saved.',
            'Zurück zum Hauptmenü? Das Spiel wird gespeichert.',
            '¿Volver al menú principal? La partida se guarda.',
            'Retour au menu principal ? La partie est sauvée.',
            'Tornare al menu principale? La partita viene salvata.'),
        65 + T_RESET: (
            'Delete the saved game and all records?',
            'Gespeichertes Spiel und alle Rekorde löschen?',
            '¿Borrar la partida guardada y todos los récords?',
            'Effacer la partie sauvée et tous les records ?',
            'Cancellare la partita salvata e tutti i record?'),
        65 + T_JOB: (
            'A job: win the race and get paid. Take it?',
            'Ein Auftrag: Gewinne das Rennen und werde bezahlt. Annehmen?',
            'Un trabajo: gana la carrera y cobra. ¿Aceptas?',
            'Une mission : gagne la course et sois payé. Accepter ?',
            'Un lavoro: vinci la gara e sarai pagato. Accetti?'),
        65 + T_RAISE: (
            'Double the stake?', 'Einsatz verdoppeln?', '¿Doblar la apuesta?', 'Doubler la mise ?', 'Raddoppiare la posta?'),
        65 + T_NO_MONEY: (
            'You do not have that much money.',
            'So viel Geld hast du nicht.',
            'No tienes tanto dinero.',
            'Tu n\'as pas assez d\'argent.',
            'Non hai abbastanza soldi.'),
        65 + T_CAR_WON: (
            'You won the dealer\'s car!',
            'Du hast das Auto des Händlers gewonnen!',
            '¡Has ganado el coche del vendedor!',
            'Tu as gagné la voiture du vendeur !',
            'Hai vinto l\'auto del venditore!'),
        65 + T_NO_RAISE: (
            'I go no higher.', 'Höher gehe ich nicht.', 'No subo más.', 'Je ne monte pas plus.', 'Non salgo di più.'),
        65 + T_CAR_BET: (
            'My car against yours. Race?',
            'Mein Auto gegen deins. Fahren wir?',
            'Mi coche contra el tuyo. ¿Corremos?',
            'Ma voiture contre la tienne. On court ?',
            'La mia auto contro la tua. Corriamo?'),
        65 + T_INTRO: (
            'You have a car and some money. Find the dealers in town and race them.',
            'Du hast ein Auto und etwas Geld. Suche die Händler in der Stadt und fahre gegen sie.',
            'Tienes un coche y algo de dinero. Busca a los vendedores de la ciudad y corre contra ellos.',
            'Tu as une voiture et un peu d\'argent. Trouve les vendeurs en ville et affronte-les.',
            'Hai un\'auto e un po\' di soldi. Trova i venditori in città e sfidali.'),
        # other words of the screens
        213: ('Loading', 'Laden', 'Cargando', 'Chargement', 'Caricamento'),       # title bar of the loading screens
        214: ('Game saved', 'Spiel gespeichert', 'Partida guardada', 'Partie sauvée', 'Partita salvata'),
        215: SCREEN_UNUSED,
        216: ('/', '/', '/', '/', '/'),                                             # lap counter "1/3"
        217: ('Thanks for playing', 'Danke fürs Spielen', 'Gracias por jugar', 'Merci d\'avoir joué', 'Grazie per aver giocato'),
        218: ('You', 'Du', 'Tú', 'Toi', 'Tu'),                                     # your line in the high scores
    }
    for n in range(65 + T_INTRO + 1, 93):
        s[n] = SCREEN_UNUSED                                                               # page texts not used
    return s


# ---- the town, its places and courses, cars, upgrades, dealers, shops, levels (tables 10 to 16) ----

# The town: tables 10-16 (cars, upgrades, dealers, shops, levels, colours, car models), the map
# section of "/maps" (Main.mapData) and the words of the trade and the races (strings 93..212, 219..227).

# ---- table 10: car classes, the player's four cars (row = class 0..3) ----
# Speeds are in the Drone's units: a map cell is 12 px, a pixel 4096 units, a frame 110 ms;
# "speed" values compare with velocity^2 / 4096, so a speed of v px a frame is v*v*4096.
#  0 price            money to buy the class (the shop sells it at this, the player sells it at 60 %)
#  1 upgrade factor   upgrade prices of table 11 are scaled by this percent
#  2 paint price      money for a new colour
#  3, 4               their sum sets the car's radius: (c3 + c4) / 4 * 0.92 units (about 5 px)
#  5 steering rate    heading units (1440 a turn) a frame at full lock; 40 is about 10 degrees
#  6 full-lock speed  steering is scaled down below this speed (must not be 0)
#  7 weight           share of a bump (must be > 0)
#  8 grip             sideways speed taken off a frame (units a frame)
#  9 brake            speed taken off a frame while braking (units a frame)
# 10 top speed        the engine pulls below this speed (must not be 0); 102400 = 5 px a frame
# 11 low speed        below it the engine pulls with col 12, below 4x it with col 13, then half col 13
# 12 low-speed pull   units a frame, a frame (must not be 0)
# 13 high-speed pull
# 14 repair, 15 armour (not read by the game yet)
T10_CAR_CLASSES = (
    (4, 2, 2, 4, 4, 2, 4, 2, 4, 4, 4, 4, 4, 4, 2, 2),
    [
        # price  upg%  paint  c3     c4     steer  lock   wt  grip  brake  top     low    pull  pull2 rep arm
        (6000,   100,  300,   40000, 40000, 40,    9000,  10, 3000, 1400,  102400, 12800, 1000, 700,  16, 10),  # 0 small car, 5 px a frame
        (12000,  125,  500,   44500, 44500, 44,    9000,  12, 3300, 1500,  123904, 15488, 1100, 770,  16, 12),  # 1 coupé, 5.5 px a frame
        (20000,  150,  800,   49000, 49000, 48,    9000,  14, 3600, 1600,  147456, 18432, 1200, 850,  16, 14),  # 2 roadster, 6 px a frame
        (32000,  180,  1200,  53500, 53500, 52,    9000,  16, 4000, 1700,  173056, 21632, 1300, 950,  16, 16),  # 3 racing car, 6.5 px a frame
    ])

# ---- table 11: upgrades (row = upgrade slot 0..5; slots 0-2 go to level 4, slots 3-5 to level 1) ----
T11_UPGRADES = (
    (2,),
    [
        (800,),    # 0 engine: top speed +5 %, pull +10 % a level
        (600,),    # 1 gearbox: pull +10 %, low-speed range +10 % a level
        (700,),    # 2 nitro: one boost more a level
        (2000,),   # 3 spoiler: more grip at speed
        (1500,),   # 4 tyres: grip +15 %, brakes +20 %
        (1200,),   # 5 brakes: brakes +40 %
    ])

# ---- table 12: dealers (row = dealer 0..4 = map place 0..4) ----
#  0 rating: the dealer's score (prices[], +-20 at random); it sets the stakes and is the dealer's
#    line in the high scores, so the ratings rise from dealer 0 to dealer 4 by more than 40
#  1 stake: money the dealer bets on a race (scaled by rating/score, rounded down to 100)
#  2 car model the dealer drives and may trade (row of table 16)
#  3 direction the dealer's car faces on the map (0 up, 1 right, 2 down, 3 left), toward the road
T12_DEALERS = (
    (2, 2, 1, 1),
    [
        (60,   1000, 1,  2),   # 0 Max
        (140,  1500, 2,  3),   # 1 Lina
        (240,  2500, 3,  2),   # 2 Otto
        (360,  4000, 7,  1),   # 3 Rosa: model 7 is drawn and trades as row 4 (a roadster)
        (500,  6000, 11, 0),   # 4 Ivan: model 11 is drawn and trades as row 5 (a racing car)
    ])

# ---- table 13: race clubs (row = club 0..2 = map place 5..7) ----
#  0 car class of the club's car, 1 its colour (table 15), 2 direction it faces (as table 12 col 3)
T13_CLUBS = (
    (1, 1, 1),
    [
        (0, 1, 0),   # 5 club by the west park
        (1, 2, 3),   # 6 club in the south
        (1, 3, 2),   # 7 club in the east
    ])

# ---- table 14: levels (races) ----
#  0 the course of the map (trackIndex): the start (levelSpawnX/Y/Dir), the checkpoints
#    (objectCountFor), the drivers' path, the club prize (getDistance) and the course name
#    (string 166 + col 0); 0..4
#  1 computer drivers (at most 2); the club levels' description shows it as the rivals
#  2 the race kind (activeLevel; string 206 + col 2, club prize tier): the laps are
#    lapCountFor(kind), 1, 2, 3, 4 for kinds 0..3; kind 4 is 2 laps and the last driver of each
#    lap drops out (checkElimination)
#  3 level opened by a win (0 none), 4 car model won by a win
T14_LEVELS = (
    (1, 1, 1, 1, 1),
    [
        # course cars kind open model
        (3,    1,   2,  1,   0),    # 0 dealer Max, first race; also the first quick race
        (2,    1,   1,  2,   1),    # 1 dealer Lina
        (4,    2,   3,  3,   2),    # 2 dealer Otto
        (1,    2,   0,  4,   3),    # 3 dealer Rosa
        (4,    2,   4,  5,   4),    # 4 dealer Ivan: a driver drops out each lap (checkElimination)
        (2,    2,   1,  6,   5),    # 5 dealer Max, return race
        (3,    2,   2,  7,   6),    # 6 dealer Lina, return race
        (1,    2,   0,  8,   7),    # 7 dealer Otto, return race
        (4,    2,   3,  9,   8),    # 8 dealer Rosa, return race
        (2,    2,   1,  10,  9),    # 9 dealer Ivan, return race
        (3,    2,   2,  11,  10),   # 10 quick race only
        (1,    2,   0,  0,   11),   # 11 quick race only, the last
        # club races: 12 + club * 4 + the club's round (0..3); the rivals as col 1
        (1,    1,   0,  0,   0),    # 12 west club, round 0: sprint
        (2,    2,   1,  0,   0),    # 13 west club, round 1: circuit
        (1,    1,   0,  0,   0),    # 14 west club, round 2
        (2,    2,   1,  0,   0),    # 15 west club, round 3
        (2,    2,   1,  0,   0),    # 16 south club, round 0
        (1,    1,   0,  0,   0),    # 17 south club, round 1
        (2,    2,   1,  0,   0),    # 18 south club, round 2
        (1,    1,   0,  0,   0),    # 19 south club, round 3
        (1,    1,   0,  0,   0),    # 20 east club, round 0
        (2,    2,   1,  0,   0),    # 21 east club, round 1
        (2,    2,   1,  0,   0),    # 22 east club, round 2
        (1,    1,   0,  0,   0),    # 23 east club, round 3
    ])

# ---- table 15: paint colours (row = colour 0..4, 0xRRGGBB, names are strings 194..198) ----
T15_PAINTS = (
    (4,),
    [
        (0xD02020,),   # 0 red
        (0x2050D0,),   # 1 blue
        (0xE0C020,),   # 2 yellow
        (0x20A040,),   # 3 green
        (0xE0E0E0,),   # 4 white
    ])

# ---- table 16: car models (row = model 0..11; model m is tier m % 3 of class m // 3) ----
#  0 class (table 10 row), 1..6 built-in upgrade levels of slots 0..5, 7 colour (table 15)
# The dealers' and computer drivers' cars use rows 0..5 only (Main.canonicalModel maps 6..11 onto
# 3..5), and a dealer trades the class of that row: rows 4 and 5 carry classes 2 and 3 so that
# Rosa and Ivan trade a roadster and a racing car (the physics reads both as class 1).
T16_CAR_MODELS = (
    (1, 1, 1, 1, 1, 1, 1, 1),
    [
        # cls eng gear nitro spoiler tyres brakes colour
        (0,   0,  0,   0,    0,      0,    0,     0),   # 0 small car
        (0,   1,  1,   0,    0,      0,    0,     1),   # 1 small car S
        (0,   2,  2,   1,    0,      1,    0,     2),   # 2 small car GT
        (1,   0,  0,   0,    0,      0,    0,     3),   # 3 coupé
        (2,   1,  1,   1,    0,      1,    0,     4),   # 4 coupé S (traded as a roadster)
        (3,   2,  2,   1,    1,      1,    1,     0),   # 5 coupé GT (traded as a racing car)
        (2,   0,  0,   0,    0,      0,    0,     1),   # 6 roadster
        (2,   1,  1,   1,    0,      0,    0,     2),   # 7 roadster S
        (2,   2,  2,   2,    1,      1,    0,     3),   # 8 roadster GT
        (3,   0,  0,   0,    0,      0,    0,     4),   # 9 racing car
        (3,   2,  1,   1,    0,      1,    0,     0),   # 10 racing car S
        (3,   3,  3,   2,    1,      1,    1,     1),   # 11 racing car GT
    ])


def world_tables():
    for row in T10_CAR_CLASSES[1]:              # the Drone divides by these
        assert row[6] and row[7] > 0 and row[10] and row[12], row
    for row in T16_CAR_MODELS[1]:               # upgrade slots 0-2 go to 4, 3-5 to 1
        assert 0 <= row[0] <= 3 and all(0 <= v <= 4 for v in row[1:4]) and all(0 <= v <= 1 for v in row[4:7])
        assert 0 <= row[7] < len(T15_PAINTS[1])
    for rating, stake, model, facing in T12_DEALERS[1]:
        assert 0 <= model < len(T16_CAR_MODELS[1]) and 0 <= facing <= 3
    ratings = [row[0] for row in T12_DEALERS[1]]
    assert all(b - a > 40 for a, b in zip(ratings, ratings[1:]))   # the high scores stay in order
    for course, cars, kind, opens, model in T14_LEVELS[1]:
        assert 0 <= course <= 4 and 0 <= cars <= 2 and 0 <= kind <= 6 and 0 <= opens < 12 and 0 <= model < 12
    return {10: T10_CAR_CLASSES, 11: T11_UPGRADES, 12: T12_DEALERS, 13: T13_CLUBS, 14: T14_LEVELS,
            15: T15_PAINTS, 16: T16_CAR_MODELS}


# ---- the town map (section 0 of "/maps", read by Main.mapData; a cell is 12 px) ----
# One character a cell, row by row (y down, x right). Roads are three cells wide.
#   '#' 3  wall (buildings, the town's edge): blocks the cars
#   '.' 1  road
#   '"' 11 grass (parks): the cars go at half pull and grip
#   ':' 12 gravel (a lot): three quarters
#   '0'..'8' a road cell where place 0..8 stands (see TOWN_PLACES)
TOWN = [
    '################################################################',
    '#..............................................................#',
    '#..............................................................#',
    '#..............................................................#',
    '#...############...############...""""""""""""...###########...#',
    '#...############...############...""""""""""""...###########...#',
    '#...############...############...""""""""""""...###########...#',
    '#...############...############...""""""""""""...###########...#',
    '#...############...############...""""###"""""...###########...#',
    '#...############...############...""""###""""".....#########...#',
    '#...############...############...""""###"""""...1.#########...#',
    '#...############...############..."""""""""""".....#########...#',
    '#...############...############...""""""""""""...###########...#',
    '#...############...############...""""""""""""...###########...#',
    '#...############...####...#####...""""""""""""...###########...#',
    '#...############...####.0.#####...""""""""""""...###########...#',
    '#..............................................................#',
    '#..............................................................#',
    '#..............................................................#',
    '#...#####.8.####...::::::::::::...############...###########...#',
    '#...#####...####...::::::::::::...############...###########...#',
    '#...############...::::::::::::...############...###########...#',
    '#...############...::::::::::::...############...###########...#',
    '#...############...::::::::::::...############...###########...#',
    '#...############...::::::::::::...############...###########...#',
    '#...############...::::::::::::...############...###########...#',
    '#...############...::::::::::::...############...###########...#',
    '#...############...::::::::::::...############...###########...#',
    '#...############...::::::::::::...############...###########...#',
    '#...############...::::::::::::...#####...####...####...####...#',
    '#...############...::::::::::::...#####.2.####...####.7.####...#',
    '#..............................................................#',
    '#..............................................................#',
    '#..............................................................#',
    '#...#####.5.####...############...############..."""""""""""...#',
    '#...#####...####...############...############..."""""""""""...#',
    '#...############...############...############..."""""""""""...#',
    '#...############...############...############..."""""""""""...#',
    '#...############...############...############...""""###""""...#',
    '#...############...##########.....############...""""###""""...#',
    '#...############...##########.3...############...""""###""""...#',
    '#...############...##########.....############..."""""""""""...#',
    '#...############...############...############..."""""""""""...#',
    '#...############...############...############..."""""""""""...#',
    '#...############...############...############..."""""""""""...#',
    '#...############...############...############..."""""""""""...#',
    '#..............................................................#',
    '#..............................................................#',
    '#..............................................................#',
    '#...""""""""""""...############...############...####.4.####...#',
    '#...""""""""""""...############...############...####...####...#',
    '#...""""""""""""...############...############...###########...#',
    '#...""""""""""""...############...############...###########...#',
    '#...""""###"""""...############.....##########...###########...#',
    '#...""""###"""""...############...6.##########...###########...#',
    '#...""""###"""""...############.....##########...###########...#',
    '#...""""""""""""...############...############...###########...#',
    '#...""""""""""""...############...############...###########...#',
    '#...""""""""""""...############...############...###########...#',
    '#...""""""""""""...############...############...###########...#',
    '#..............................................................#',
    '#..............................................................#',
    '#..............................................................#',
    '################################################################',
]
TOWN_CELLS = {'#': 3, '.': 1, '"': 11, ':': 12}

TOWN_START = (5, 17, 1)      # the player's car in the town: x, y, direction (0 up, 1 right, 2 down, 3 left)

# The places, in order: x, y (each in a bay off a road, 3 cells wide and 2 deep, facing the road).
TOWN_PLACES = [
    (24, 15),   # 0 dealer Max, north of the second street
    (49, 10),   # 1 dealer Lina, east of the fourth avenue
    (40, 30),   # 2 dealer Otto
    (30, 40),   # 3 dealer Rosa
    (54, 49),   # 4 dealer Ivan
    (10, 34),   # 5 race club west
    (34, 54),   # 6 race club south
    (54, 30),   # 7 race club east
    (10, 19),   # 8 garage, by the start
]

# The courses (key: table 14 col 0).
# Streets run along x or y = 2, 17, 32, 47, 61 (the middle lane of each).
#   spawns: x, y, dir; the race puts the cars side by side across the street at spawn 0
#   checkpoints: x, y, type; the type is the direction of travel there (a stuck car is put back
#     facing it). Checkpoint 0 counts as passed at the start, so the first lap runs from the start
#     to the last checkpoint, which lies just before the start; later laps run through all.
#   nodes: x, y, next nodes (1..3): the path of the computer drivers, from node 0 on; a node with
#     two next nodes is a fork (both ways meet again before the next checkpoint)
TOWN_COURSES = [
    {   # 0 around the north-west block
        'spawns': [(6, 2, 1)],
        'checkpoints': [(10, 17, 3), (2, 8, 0)],
        'nodes': [
            (17, 2, [1]),    # 0
            (17, 17, [2]),   # 1
            (2, 17, [3]),    # 2
            (2, 2, [0]),     # 3
        ],
    },
    {   # 1 sprint across town: 5 checkpoints
        'spawns': [(6, 47, 1)],
        'checkpoints': [(10, 47, 1), (32, 32, 0), (41, 17, 1), (61, 40, 2), (30, 61, 3)],
        'nodes': [
            (32, 47, [1]),      # 0
            (32, 17, [2]),      # 1
            (47, 17, [3, 6]),   # 2 fork: on to the east edge, or down the fourth avenue
            (61, 17, [4]),      # 3
            (61, 61, [5]),      # 4
            (2, 61, [7]),       # 5
            (47, 32, [8]),      # 6
            (2, 47, [0]),       # 7
            (61, 32, [4]),      # 8
        ],
    },
    {   # 2 north circuit: 4 checkpoints
        'spawns': [(22, 2, 1)],
        'checkpoints': [(27, 2, 1), (47, 17, 2), (32, 32, 3), (17, 12, 0)],
        'nodes': [
            (47, 2, [1]),    # 0
            (47, 32, [2]),   # 1
            (17, 32, [3]),   # 2
            (17, 2, [0]),    # 3
        ],
    },
    {   # 3 east loop: 2 checkpoints
        'spawns': [(37, 32, 1)],
        'checkpoints': [(42, 32, 1), (32, 41, 0)],
        'nodes': [
            (61, 32, [1]),   # 0
            (61, 47, [2]),   # 1
            (32, 47, [3]),   # 2
            (32, 32, [0]),   # 3
        ],
    },
    {   # 4 west loop: 3 checkpoints
        'spawns': [(2, 28, 0)],
        'checkpoints': [(2, 22, 0), (32, 24, 2), (10, 32, 3)],
        'nodes': [
            (2, 2, [1]),       # 0
            (17, 2, [2, 5]),   # 1 fork: along the top street, or down the second avenue
            (32, 2, [3]),      # 2
            (32, 17, [4]),     # 3
            (32, 32, [6]),     # 4
            (17, 17, [3]),     # 5
            (2, 32, [0]),      # 6
        ],
    },
]


def town_map():
    """Section 0 of "/maps" in the layout of the comment above Main.mapData()."""
    width, height = len(TOWN[0]), len(TOWN)
    assert all(len(row) == width for row in TOWN) and width * height <= 8100
    out = bytearray([width, height]) + bytes(TOWN_START)
    for y, row in enumerate(TOWN):
        for x, ch in enumerate(row):
            if ch.isdigit():
                assert TOWN_PLACES[int(ch)] == (x, y), ch
                out.append(1)
            else:
                out.append(TOWN_CELLS[ch])

    def cell(x, y):
        return out[5 + y * width + x]

    out.append(len(TOWN_PLACES))
    for x, y in TOWN_PLACES:
        assert cell(x, y) == 1
        out += bytes((x, y))
    for i, (x, y) in enumerate(TOWN_PLACES):
        for x2, y2 in TOWN_PLACES[i + 1:]:
            assert max(abs(x - x2), abs(y - y2)) >= 3
    out.append(len(TOWN_COURSES))
    for course in TOWN_COURSES:
        out.append(len(course['spawns']))
        for x, y, d in course['spawns']:
            assert cell(x, y) == 1 and d in (0, 1, 2, 3)
            out += bytes((x, y, d))
        out.append(len(course['checkpoints']))
        for x, y, t in course['checkpoints']:
            assert cell(x, y) == 1 and t in (0, 1, 2, 3)
            out += bytes((x, y, t))
        nodes = course['nodes']
        out.append(len(nodes))
        for x, y, nexts in nodes:
            assert cell(x, y) == 1 and 1 <= len(nexts) <= 3 and all(n < len(nodes) for n in nexts)
            out += bytes((x, y, len(nexts))) + bytes((list(nexts) + [0, 0])[:3])
    return bytes(out)


# ---- words of the trade and the races: id -> (en, de, es, fr, it) ----
WORLD_DEALER_NAMES = ['Max', 'Lina', 'Otto', 'Rosa', 'Ivan']      # strings 199..203, the same in every language

WORLD_STRINGS = {
    # 93..97 a dealer's greeting (dealer 0..4)
    93: ('Max: Fancy a race? I bet money on it.', 'Max: Lust auf ein Rennen? Ich setze Geld.', 'Max: ¿Una carrera? Apuesto dinero.', 'Max : Une course ? Je mise de l\'argent.', 'Max: Una gara? Scommetto denaro.'),
    94: ('Lina: Race me for cash, if you dare.', 'Lina: Fahr gegen mich um Geld, wenn du dich traust.', 'Lina: Corre contra mí por dinero, si te atreves.', 'Lina : Cours contre moi pour de l\'argent, si tu oses.', 'Lina: Sfidami per soldi, se hai coraggio.'),
    95: ('Otto: My car is fast. Want to try it?', 'Otto: Mein Auto ist schnell. Willst du es testen?', 'Otto: Mi coche es rápido. ¿Quieres probarlo?', 'Otto : Ma voiture est rapide. Tu veux essayer ?', 'Otto: La mia auto è veloce. Vuoi provare?'),
    96: ('Rosa: I race for money or for cars.', 'Rosa: Ich fahre um Geld oder um Autos.', 'Rosa: Corro por dinero o por coches.', 'Rosa : Je cours pour de l\'argent ou des voitures.', 'Rosa: Corro per soldi o per auto.'),
    97: ('Ivan: Nobody beats me in this town.', 'Ivan: In dieser Stadt schlägt mich keiner.', 'Ivan: Nadie me gana en esta ciudad.', 'Ivan : Personne ne me bat dans cette ville.', 'Ivan: Nessuno mi batte in questa città.'),
    # 98..102 a dealer's stake, {0} = the money
    98: ('My stake is {0}. Win and you get twice that.', 'Mein Einsatz: {0}. Gewinnst du, bekommst du das Doppelte.', 'Apuesto {0}. Si ganas, recibes el doble.', 'Ma mise : {0}. Si tu gagnes, tu touches le double.', 'La mia posta è {0}. Se vinci, ricevi il doppio.'),
    99: ('I put {0} on it. Win and take twice that.', 'Ich setze {0}. Gewinnst du, gehört dir das Doppelte.', 'Pongo {0}. Si ganas, te llevas el doble.', 'Je mets {0}. Si tu gagnes, prends le double.', 'Metto {0}. Se vinci, prendi il doppio.'),
    100: ('The stake is {0}. The winner takes twice that.', 'Der Einsatz ist {0}. Der Sieger bekommt das Doppelte.', 'La apuesta es {0}. El ganador se lleva el doble.', 'La mise est de {0}. Le gagnant touche le double.', 'La posta è {0}. Chi vince prende il doppio.'),
    101: ('I bet {0}. Beat me and you get twice that.', 'Ich wette {0}. Schlag mich und du bekommst das Doppelte.', 'Apuesto {0}. Gáname y recibes el doble.', 'Je parie {0}. Bats-moi et tu touches le double.', 'Scommetto {0}. Battimi e ricevi il doppio.'),
    102: ('{0} on the table. Win and it is twice yours.', '{0} auf dem Tisch. Gewinn und du bekommst das Doppelte.', '{0} en la mesa. Gana y recibes el doble.', '{0} sur la table. Gagne et tu touches le double.', '{0} sul tavolo. Vinci e ricevi il doppio.'),
    # 103..107 a dealer's stakes are falling (dealer 0..4)
    103: ('Max: My stakes are going down.', 'Max: Meine Einsätze sinken.', 'Max: Mis apuestas bajan.', 'Max : Mes mises baissent.', 'Max: Le mie poste scendono.'),
    104: ('Lina: My stakes are going down.', 'Lina: Meine Einsätze sinken.', 'Lina: Mis apuestas bajan.', 'Lina : Mes mises baissent.', 'Lina: Le mie poste scendono.'),
    105: ('Otto: My stakes are going down.', 'Otto: Meine Einsätze sinken.', 'Otto: Mis apuestas bajan.', 'Otto : Mes mises baissent.', 'Otto: Le mie poste scendono.'),
    106: ('Rosa: My stakes are going down.', 'Rosa: Meine Einsätze sinken.', 'Rosa: Mis apuestas bajan.', 'Rosa : Mes mises baissent.', 'Rosa: Le mie poste scendono.'),
    107: ('Ivan: My stakes are going down.', 'Ivan: Meine Einsätze sinken.', 'Ivan: Mis apuestas bajan.', 'Ivan : Mes mises baissent.', 'Ivan: Le mie poste scendono.'),
    # 108..112 a dealer's stakes hold or rise (dealer 0..4)
    108: ('Max: My stakes are going up.', 'Max: Meine Einsätze steigen.', 'Max: Mis apuestas suben.', 'Max : Mes mises montent.', 'Max: Le mie poste salgono.'),
    109: ('Lina: My stakes are going up.', 'Lina: Meine Einsätze steigen.', 'Lina: Mis apuestas suben.', 'Lina : Mes mises montent.', 'Lina: Le mie poste salgono.'),
    110: ('Otto: My stakes are going up.', 'Otto: Meine Einsätze steigen.', 'Otto: Mis apuestas suben.', 'Otto : Mes mises montent.', 'Otto: Le mie poste salgono.'),
    111: ('Rosa: My stakes are going up.', 'Rosa: Meine Einsätze steigen.', 'Rosa: Mis apuestas suben.', 'Rosa : Mes mises montent.', 'Rosa: Le mie poste salgono.'),
    112: ('Ivan: My stakes are going up.', 'Ivan: Meine Einsätze steigen.', 'Ivan: Mis apuestas suben.', 'Ivan : Mes mises montent.', 'Ivan: Le mie poste salgono.'),
    # 113..117 a dealer's answer when the deal is made (dealer 0..4)
    113: ('Max: Deal. See you at the start.', 'Max: Abgemacht. Wir sehen uns am Start.', 'Max: Trato hecho. Nos vemos en la salida.', 'Max : Marché conclu. Rendez-vous au départ.', 'Max: Affare fatto. Ci vediamo alla partenza.'),
    114: ('Lina: Deal. Try to keep up.', 'Lina: Abgemacht. Versuch mitzuhalten.', 'Lina: Trato hecho. Intenta seguirme.', 'Lina : Marché conclu. Essaie de suivre.', 'Lina: Affare fatto. Prova a starmi dietro.'),
    115: ('Otto: Deal. Let us go.', 'Otto: Abgemacht. Los geht es.', 'Otto: Trato hecho. Vamos.', 'Otto : Marché conclu. On y va.', 'Otto: Affare fatto. Andiamo.'),
    116: ('Rosa: Deal. Good luck.', 'Rosa: Abgemacht. Viel Glück.', 'Rosa: Trato hecho. Suerte.', 'Rosa : Marché conclu. Bonne chance.', 'Rosa: Affare fatto. Buona fortuna.'),
    117: ('Ivan: Deal. You will lose.', 'Ivan: Abgemacht. Du wirst verlieren.', 'Ivan: Trato hecho. Vas a perder.', 'Ivan : Marché conclu. Tu vas perdre.', 'Ivan: Affare fatto. Perderai.'),
    # 118..125 not used
    118: ('-',) * 5, 119: ('-',) * 5, 120: ('-',) * 5, 121: ('-',) * 5,
    122: ('-',) * 5, 123: ('-',) * 5, 124: ('-',) * 5, 125: ('-',) * 5,
    # 126..129 buy a car of class 0..3, {1} = the price
    126: ('Buy the small car for {1}?', 'Den Kleinwagen für {1} kaufen?', '¿Comprar el utilitario por {1}?', 'Acheter la citadine pour {1} ?', 'Comprare la utilitaria per {1}?'),
    127: ('Buy the coupé for {1}?', 'Das Coupé für {1} kaufen?', '¿Comprar el cupé por {1}?', 'Acheter le coupé pour {1} ?', 'Comprare la coupé per {1}?'),
    128: ('Buy the roadster for {1}?', 'Den Roadster für {1} kaufen?', '¿Comprar el descapotable por {1}?', 'Acheter le roadster pour {1} ?', 'Comprare la spider per {1}?'),
    129: ('Buy the racing car for {1}?', 'Den Rennwagen für {1} kaufen?', '¿Comprar el coche de carreras por {1}?', 'Acheter la voiture de course pour {1} ?', 'Comprare l\'auto da corsa per {1}?'),
    # 130..133 sell a car of class 0..3, {1} = the price
    130: ('Sell the small car for {1}?', 'Den Kleinwagen für {1} verkaufen?', '¿Vender el utilitario por {1}?', 'Vendre la citadine pour {1} ?', 'Vendere la utilitaria per {1}?'),
    131: ('Sell the coupé for {1}?', 'Das Coupé für {1} verkaufen?', '¿Vender el cupé por {1}?', 'Vendre le coupé pour {1} ?', 'Vendere la coupé per {1}?'),
    132: ('Sell the roadster for {1}?', 'Den Roadster für {1} verkaufen?', '¿Vender el descapotable por {1}?', 'Vendre le roadster pour {1} ?', 'Vendere la spider per {1}?'),
    133: ('Sell the racing car for {1}?', 'Den Rennwagen für {1} verkaufen?', '¿Vender el coche de carreras por {1}?', 'Vendre la voiture de course pour {1} ?', 'Vendere l\'auto da corsa per {1}?'),
    # 134..139 fit upgrade 0..5, {1} = the price
    134: ('Tune the engine for {1}?', 'Den Motor für {1} tunen?', '¿Mejorar el motor por {1}?', 'Régler le moteur pour {1} ?', 'Potenziare il motore per {1}?'),
    135: ('Fit a better gearbox for {1}?', 'Ein besseres Getriebe für {1} einbauen?', '¿Montar una caja de cambios mejor por {1}?', 'Monter une meilleure boîte pour {1} ?', 'Montare un cambio migliore per {1}?'),
    136: ('Add a nitro charge for {1}?', 'Eine Nitroladung für {1} kaufen?', '¿Añadir una carga de nitro por {1}?', 'Ajouter une charge de nitro pour {1} ?', 'Aggiungere una carica di nitro per {1}?'),
    137: ('Fit a spoiler for {1}?', 'Einen Spoiler für {1} anbauen?', '¿Montar un alerón por {1}?', 'Monter un aileron pour {1} ?', 'Montare uno spoiler per {1}?'),
    138: ('Fit sports tyres for {1}?', 'Sportreifen für {1} aufziehen?', '¿Montar neumáticos deportivos por {1}?', 'Monter des pneus sport pour {1} ?', 'Montare gomme sportive per {1}?'),
    139: ('Fit better brakes for {1}?', 'Bessere Bremsen für {1} einbauen?', '¿Montar mejores frenos por {1}?', 'Monter de meilleurs freins pour {1} ?', 'Montare freni migliori per {1}?'),
    # 140 a club race: {0} race kind, {1} rivals, {2} prize money
    140: ('{0} race. Rivals: {1}|Prize: {2}', 'Rennen: {0}. Gegner: {1}|Preis: {2}', 'Carrera: {0}. Rivales: {1}|Premio: {2}', 'Course : {0}. Rivaux : {1}|Prix : {2}', 'Gara: {0}. Rivali: {1}|Premio: {2}'),
    141: ('Paint the car for {0}?', 'Das Auto für {0} lackieren?', '¿Pintar el coche por {0}?', 'Repeindre la voiture pour {0} ?', 'Verniciare l\'auto per {0}?'),
    142: ('New course open: {0}', 'Neue Strecke frei: {0}', 'Nuevo circuito: {0}', 'Nouveau parcours : {0}', 'Nuovo percorso: {0}'),
    143: ('New car won: {0}', 'Neues Auto gewonnen: {0}', 'Coche nuevo ganado: {0}', 'Nouvelle voiture gagnée : {0}', 'Nuova auto vinta: {0}'),
    144: ('-',) * 5,
    # 145 the high-score table, {0}..{5} the lines from the top; 146 a line: {0} name, {1} score
    145: ('{0}|{1}|{2}|{3}|{4}|{5}',) * 5,
    146: ('{0}: {1}',) * 5,
    147: ('{0}',) * 5,     # a place's label on the map, {0} its name
    148: ('-',) * 5,
    # 149 a course in the quick-race list: {0} race kind, {1} best time
    149: ('{0}|Best time: {1}', '{0}|Bestzeit: {1}', '{0}|Mejor tiempo: {1}', '{0}|Meilleur temps : {1}', '{0}|Tempo migliore: {1}'),
    150: ('You lost. Time: {0}', 'Verloren. Zeit: {0}', 'Has perdido. Tiempo: {0}', 'Perdu. Temps : {0}', 'Hai perso. Tempo: {0}'),
    151: ('Lap: {0}', 'Runde: {0}', 'Vuelta: {0}', 'Tour : {0}', 'Giro: {0}'),
    152: ('You won! Time: {0}', 'Gewonnen! Zeit: {0}', '¡Has ganado! Tiempo: {0}', 'Gagné ! Temps : {0}', 'Hai vinto! Tempo: {0}'),
    153: ('Finished. Time: {0}', 'Im Ziel. Zeit: {0}', 'Llegada. Tiempo: {0}', 'Arrivée. Temps : {0}', 'Arrivo. Tempo: {0}'),
    154: ('-',) * 5,
    # 155 the result: {0} money, {1} score; 156 a car won, 159 a car lost: {1} score
    155: ('Money: {0}|Score: {1}', 'Geld: {0}|Punkte: {1}', 'Dinero: {0}|Puntos: {1}', 'Argent : {0}|Score : {1}', 'Soldi: {0}|Punti: {1}'),
    156: ('You won the car!|Score: {1}', 'Du hast das Auto gewonnen!|Punkte: {1}', '¡Has ganado el coche!|Puntos: {1}', 'Tu as gagné la voiture !|Score : {1}', 'Hai vinto l\'auto!|Punti: {1}'),
    157: ('{0}: {1}',) * 5,   # a dealer's line in the list of ratings: {0} name, {1} rating
    158: ('-',) * 5,
    159: ('You lost your car.|Score: {1}', 'Dein Auto ist weg.|Punkte: {1}', 'Has perdido tu coche.|Puntos: {1}', 'Tu as perdu ta voiture.|Score : {1}', 'Hai perso la tua auto.|Punti: {1}'),
    # 160..165 upgrade names (slot 0..5)
    160: ('Engine', 'Motor', 'Motor', 'Moteur', 'Motore'),
    161: ('Gearbox', 'Getriebe', 'Cambios', 'Boîte', 'Cambio'),
    162: ('Nitro', 'Nitro', 'Nitro', 'Nitro', 'Nitro'),
    163: ('Spoiler', 'Spoiler', 'Alerón', 'Aileron', 'Spoiler'),
    164: ('Tyres', 'Reifen', 'Neumáticos', 'Pneus', 'Gomme'),
    165: ('Brakes', 'Bremsen', 'Frenos', 'Freins', 'Freni'),
    # 166..181 course names (166 + table 14 col 0); courses 1..4 are driven
    166: ('Block loop', 'Blockrunde', 'Vuelta a la manzana', 'Tour du pâté', 'Giro dell\'isolato'),
    167: ('Town sprint', 'Stadtsprint', 'Sprint urbano', 'Sprint en ville', 'Sprint in città'),
    168: ('North circuit', 'Nordkurs', 'Circuito norte', 'Circuit nord', 'Circuito nord'),
    169: ('East loop', 'Ostschleife', 'Vuelta este', 'Boucle est', 'Anello est'),
    170: ('West loop', 'Westschleife', 'Vuelta oeste', 'Boucle ouest', 'Anello ovest'),
    171: ('Course 6', 'Strecke 6', 'Circuito 6', 'Parcours 6', 'Percorso 6'),
    172: ('Course 7', 'Strecke 7', 'Circuito 7', 'Parcours 7', 'Percorso 7'),
    173: ('Course 8', 'Strecke 8', 'Circuito 8', 'Parcours 8', 'Percorso 8'),
    174: ('Course 9', 'Strecke 9', 'Circuito 9', 'Parcours 9', 'Percorso 9'),
    175: ('Course 10', 'Strecke 10', 'Circuito 10', 'Parcours 10', 'Percorso 10'),
    176: ('Course 11', 'Strecke 11', 'Circuito 11', 'Parcours 11', 'Percorso 11'),
    177: ('Course 12', 'Strecke 12', 'Circuito 12', 'Parcours 12', 'Percorso 12'),
    178: ('Course 13', 'Strecke 13', 'Circuito 13', 'Parcours 13', 'Percorso 13'),
    179: ('Course 14', 'Strecke 14', 'Circuito 14', 'Parcours 14', 'Percorso 14'),
    180: ('Course 15', 'Strecke 15', 'Circuito 15', 'Parcours 15', 'Percorso 15'),
    181: ('Course 16', 'Strecke 16', 'Circuito 16', 'Parcours 16', 'Percorso 16'),
    # 182..193 car model names (model 0..11; 182 + 3 * class names a class)
    182: ('Small car', 'Kleinwagen', 'Utilitario', 'Citadine', 'Utilitaria'),
    183: ('Small car S', 'Kleinwagen S', 'Utilitario S', 'Citadine S', 'Utilitaria S'),
    184: ('Small car GT', 'Kleinwagen GT', 'Utilitario GT', 'Citadine GT', 'Utilitaria GT'),
    185: ('Coupé', 'Coupé', 'Cupé', 'Coupé', 'Coupé'),
    186: ('Coupé S', 'Coupé S', 'Cupé S', 'Coupé S', 'Coupé S'),
    187: ('Coupé GT', 'Coupé GT', 'Cupé GT', 'Coupé GT', 'Coupé GT'),
    188: ('Roadster', 'Roadster', 'Descapotable', 'Roadster', 'Spider'),
    189: ('Roadster S', 'Roadster S', 'Descapotable S', 'Roadster S', 'Spider S'),
    190: ('Roadster GT', 'Roadster GT', 'Descapotable GT', 'Roadster GT', 'Spider GT'),
    191: ('Racing car', 'Rennwagen', 'Coche de carreras', 'Voiture de course', 'Auto da corsa'),
    192: ('Racing car S', 'Rennwagen S', 'Coche de carreras S', 'Voiture de course S', 'Auto da corsa S'),
    193: ('Racing car GT', 'Rennwagen GT', 'Coche de carreras GT', 'Voiture de course GT', 'Auto da corsa GT'),
    # 194..198 colour names (table 15 row 0..4)
    194: ('Red', 'Rot', 'Rojo', 'Rouge', 'Rosso'),
    195: ('Blue', 'Blau', 'Azul', 'Bleu', 'Blu'),
    196: ('Yellow', 'Gelb', 'Amarillo', 'Jaune', 'Giallo'),
    197: ('Green', 'Grün', 'Verde', 'Vert', 'Verde'),
    198: ('White', 'Weiß', 'Blanco', 'Blanc', 'Bianco'),
    # 199..203 dealer names: see WORLD_DEALER_NAMES
    204: ('Race club', 'Rennclub', 'Club de carreras', 'Club de course', 'Club corse'),
    205: ('Garage', 'Werkstatt', 'Taller', 'Garage', 'Officina'),
    # 206..212 race kinds (206 + table 14 col 2: 1, 2, 3, 4 laps, elimination)
    206: ('One-lap', 'Eine Runde', 'Una vuelta', 'Un tour', 'Un giro'),
    207: ('Two-lap', 'Zwei Runden', 'Dos vueltas', 'Deux tours', 'Due giri'),
    208: ('Three-lap', 'Drei Runden', 'Tres vueltas', 'Trois tours', 'Tre giri'),
    209: ('Four-lap', 'Vier Runden', 'Cuatro vueltas', 'Quatre tours', 'Quattro giri'),
    210: ('Elimination', 'Ausscheidung', 'Eliminación', 'Élimination', 'Eliminazione'),
    211: ('Sprint', 'Sprint', 'Sprint', 'Sprint', 'Sprint'),
    212: ('Open', 'Offen', 'Libre', 'Libre', 'Libera'),
    # 219..222 the player's place in the race, on the track (219 + activeCount - 1)
    219: ('1st', '1.', '1º', '1er', '1º'),
    220: ('2nd', '2.', '2º', '2e', '2º'),
    221: ('3rd', '3.', '3º', '3e', '3º'),
    222: ('4th', '4.', '4º', '4e', '4º'),
    # 223..227 a computer driver drops out, by its car's colour (0..4)
    223: ('The red car is out.', 'Das rote Auto ist raus.', 'El coche rojo queda fuera.', 'La voiture rouge est éliminée.', 'L\'auto rossa è fuori.'),
    224: ('The blue car is out.', 'Das blaue Auto ist raus.', 'El coche azul queda fuera.', 'La voiture bleue est éliminée.', 'L\'auto blu è fuori.'),
    225: ('The yellow car is out.', 'Das gelbe Auto ist raus.', 'El coche amarillo queda fuera.', 'La voiture jaune est éliminée.', 'L\'auto gialla è fuori.'),
    226: ('The green car is out.', 'Das grüne Auto ist raus.', 'El coche verde queda fuera.', 'La voiture verte est éliminée.', 'L\'auto verde è fuori.'),
    227: ('The white car is out.', 'Das weiße Auto ist raus.', 'El coche blanco queda fuera.', 'La voiture blanche est éliminée.', 'L\'auto bianca è fuori.'),
}


def world_strings():
    texts = dict(WORLD_STRINGS)
    for i, name in enumerate(WORLD_DEALER_NAMES):
        texts[199 + i] = (name,) * 5
    assert sorted(texts) == list(range(93, 213)) + list(range(219, 228))
    return texts


# ---- art, fonts and sound (/outfits, /images, /fonts, /audio, tables 5 to 7) ----

def asset_tables():
    """Tables 5, 6 and 7: the load masks of strings 0..227, sprites 0..287 and sounds 0..10
    (read by filterStrings, isSpriteNeeded and filterSounds). Every load request holds bit 0,
    so a 1 in every row loads everything at the first loading screen and never drops it."""
    return {5: ((1,), [(1,)] * 228),      # strings
            6: ((1,), [(1,)] * 288),      # sprites
            7: ((1,), [(1,)] * 11)}       # sounds


# ---- fonts ----

# The four bitmap fonts, read by Main.loadFontData; the record layout is the one drawGlyphs and
# its helpers read. Every printable character (33..255) draws frame 0 of the font's glyph sheet,
# a flat box; a space advances `space` pixels. Line height = cell height + top + below.
FONTS = (
    # sheet, pitch, space, top, below, baseline extra   what
    (40, 6, 4, 1, 1, 0),                              # 0: menu entries, soft keys, HUD (line 9)
    (41, 6, 4, 1, 1, 0),                              # 1: text pages, labels, title bar (line 9)
    (42, 7, 4, 1, 1, 0),                              # 2: {h} headings in text pages (line 10)
    (43, 7, 4, 1, 1, 0),                              # 3: titles and captions (line 10)
)


def font_record(sheet, pitch, space, top, below, baseline):
    rec = bytearray()
    rec += bytes([1])                  # 0: kind 1, a bitmap font (the only kind drawText draws)
    rec += bytes([pitch])              # 1: distance from one glyph's origin to the next
    rec += bytes([space])              # 2: advance of a space and of characters outside 33..255
    rec += bytes([top])                # 3: glyphs are drawn this far below y
    rec += bytes([below])              # 4: added below the cell to make the line height
    rec += bytes([baseline])           # 5: added below the cell for fontHeight (baseline alignment)
    rec += bytes([0])                  # 6: y offset of overlay glyphs (none are used)
    rec += bytes([sheet])              # 7: sprite id of the glyph sheet (at most 127)
    rec += bytes([0])                  # 8: 0 = no overlay glyphs
    rec += bytes([sheet])              # 9: sprite id of the overlay sheet (unused)
    rec += bytes([0])                  # 10: 0 = every glyph as wide as the sheet's cell
    rec += bytes([0] * 223)            # 11..233: glyph frame of characters 33..255: frame 0
    rec += bytes([0xff] * 223)         # 234..456: overlay frame of characters 33..255: -1, none
    rec += bytes([pitch] * 223)        # 457..679: per-character pitch (read only when byte 10 != 0)
    assert len(rec) == 680
    return bytes(rec)


def fonts_file():
    """/fonts, read by Main.loadFontData: 3 bytes, the font count, then per font a u16 length
    and the record."""
    out = bytearray(b'FNT') + s8(len(FONTS))
    for font in FONTS:
        rec = font_record(*font)
        out += u16(len(rec)) + rec
    assert len(out) <= 19172
    return bytes(out)


# ---- sprites and images ----

# Flat placeholder colours; each becomes a palette of two colours, index 0 transparent (the tRNS
# chunk that writePng adds) and index 1 the colour. Every pixel is index 1.
COLOURS = {
    'text':     (230, 230, 230),
    'heading':  (255, 220, 90),
    'icon':     (90, 160, 230),
    'pip on':   (250, 200, 40),
    'pip off':  (90, 90, 90),
    'logo':     (200, 40, 40),
    'line':     (160, 160, 160),
    'hint':     (70, 110, 160),
    'road':     (110, 110, 110),
    'kerb':     (190, 60, 60),
    'grass':    (60, 140, 60),
    'wall':     (130, 100, 70),
    'ground':   (150, 140, 110),
    'car 0':    (210, 40, 40),
    'car 1':    (40, 90, 210),
    'car 2':    (230, 200, 40),
    'car 3':    (40, 170, 70),
    'car 4':    (230, 230, 230),
    'garage':   (240, 120, 200),
    'effect':   (250, 150, 30),
    'object':   (180, 90, 200),
    'marker':   (250, 250, 120),
    'ring':     (40, 210, 210),
    'unused':   (255, 0, 255),
}

# Anchors as drawSpriteFrame reads them when w != 0: 0 = top-left at (x, y), 3 = centred on
# (x, y), 1 = centred on x with the top at y, 32 = bottom at y.
# Period: ms per frame (1 = the frame number picks the cell); 0x80 | n means n * 10 ms.
# Frames: cells in the sheet, side by side; a frame number past the count wraps.
SPRITES = [
    # ids                          anchor period  w   h frames colour     what
    ((40, 41),                        0,    1,    5,  7,  1, 'text'),     # glyph sheets of fonts 0 and 1
    ((42, 43),                        0,    1,    5,  8,  1, 'heading'),  # glyph sheets of fonts 2 and 3
    ((6,),                            3,    1,   12, 12,  1, 'icon'),     # drawCaption: icon in its 12x13 box, centred at (6, 6)
    ((7,),                            0,    1,    5,  5,  1, 'pip on'),   # updateHud: boost pip still to use, 6 px apart
    ((8,),                            0,    1,    5,  5,  1, 'pip off'),  # updateHud: boost pip used
    ((9,),                           32,    1,    6,  5,  1, 'pip on'),   # option bar tick, bottom at the foot of its 6x5 box
    ((14,),                           3,    1,   64, 32,  1, 'logo'),     # drawLogo: the logo, centred at (65, 65)
    ((15,),                           1,    1,  120,  2,  1, 'line'),     # drawSeparator: a line centred at the top of the page
    ((17,),                           0,    1,   12, 12, 20, 'road'),     # drawConnectedTile: road, frame = neighbour shape 0..19
    ((21,),                           0,    1,   12, 12, 20, 'kerb'),     # drawConnectedTile: map type 11, shape 0..19
    ((39,),                           0,    1,   12, 12, 20, 'grass'),    # drawConnectedTile: map type 22 variant 2, shape 0..19
    ((58,),                           0,    1,   12, 12, 16, 'wall'),     # drawCellFace: wall face, frame = neighbour mask 0..15
    ((19, 23, 25, 29, 31, 33,
      35, 37, 51, 53, 55, 57),        0,    1,   12, 12,  2, 'ground'),   # drawTile: map tiles, frames 0..1
    ((61, 66, 71, 76),                3,    1,   12, 12, 16, 'car 0'),    # drawActor: car 61 + class * 5 + colour, here colour 0 of
    ((62, 67, 72, 77),                3,    1,   12, 12, 16, 'car 1'),    # classes 0..3, then colours 1..4; frame = heading 0..15
    ((63, 68, 73, 78),                3,    1,   12, 12, 16, 'car 2'),
    ((64, 69, 74, 79),                3,    1,   12, 12, 16, 'car 3'),
    ((65, 70, 75, 80),                3,    1,   12, 12, 16, 'car 4'),
    ((143,),                          3,    1,   12, 12, 16, 'garage'),   # Drone: the garage's marker on the map
    ((84, 85, 86, 87, 88, 89, 90),    3, 0x8a,    8,  8,  5, 'effect'),   # drawMarker: effect of map object type 13..19; 5 frames
                                                                          #   of 100 ms (0x80 | 10), so each lasts 500 ms
    ((92, 96, 98),                    3,    1,   10, 10,  1, 'object'),   # drawCellContents: things in map cells 13, 17, 19
    ((137, 138, 139),                 3,    1,    3,  3,  2, 'marker'),   # drawRotatedMarkers: points around a car, frame 0..1
    ((140,),                          3,    1,    3,  3,  2, 'marker'),   # map edge ticks, frame 0..1
    ((141, 142),                      3,    1,    8,  8,  2, 'icon'),     # drawIcon: active / inactive icon, frame 0..1
    ((144, 145),                      3,    1,    8,  8,  6, 'ring'),     # drawEntityWithRing: checkpoints, frame = subtype 0..5
    (tuple(range(148, 288)),          0,    1,   64, 40,  1, 'hint'),     # drawHint: loading-screen pictures 148 + unit * 35
                                                                          #   + hint * 7, in the 130x80 box above the menu
    ((106,),                          0,    1,   64, 40,  1, 'hint'),     # drawHint after resetHint (unit -1, hint -1): 148 - 42
]
UNUSED = (0, 1, 12, 12, 1, 'unused')   # every other id: a 12x12 box, so that a draw of it is harmless


def sprite_list():
    """{id: (anchor, period, w, h, frames, colour)} for all 288 ids."""
    sprites = {}
    for ids, *look in SPRITES:
        for i in ids:
            assert i not in sprites, i
            sprites[i] = tuple(look)
    for i in range(288):
        sprites.setdefault(i, UNUSED)
    return sprites


def outfits_and_images():
    """/outfits, read by Main.readSpriteTable, and /images, read by Main.loadNextImage.
    Each sprite takes the sheet path: a 7-byte header (anchor, period, x, y, w, h, frames) and
    one image ref, a sheet of `frames` cells of w x h side by side. Sprites of one sheet size
    share one raw (format 2) data block; each colour of it is one image of the image table,
    and images of one block stand next to each other, as loadNextImage needs."""
    sprites = sprite_list()
    colours = sorted(set(s[5] for s in sprites.values()))
    palette_of = {c: k for k, c in enumerate(colours)}
    sheets = sorted(set((s[2] * s[4], s[3]) for s in sprites.values()))
    images = []                                    # (sheet, colour), grouped by sheet
    for sheet in sheets:
        for c in colours:
            if any((s[2] * s[4], s[3]) == sheet and s[5] == c for s in sprites.values()):
                images.append((sheet, c))
    out = bytearray(b'OUT') + u16(len(sprites))
    for i in sorted(sprites):
        anchor, period, w, h, frames, colour = sprites[i]
        header = bytes([anchor, period, 0, 0, w, h, frames])
        ref = images.index(((w * frames, h), colour))
        out += u16(i) + u16(len(header)) + header + u16(1) + u16(ref)
    out += u16(len(colours))                       # palettes: transparent, then the colour
    for c in colours:
        out += u16(2) + bytes((0, 0, 0)) + bytes(COLOURS[c])
    out += u16(len(images))                        # image table: palette, flags, data block
    for sheet, c in images:
        out += u16(palette_of[c]) + u8(0) + u16(sheets.index(sheet))
    data = bytearray(b'IMAGE')                     # one block per sheet size, in image order
    for w, h in sheets:
        assert w * h + h <= 19000
        data += u8(2) + u16(w) + u16(h) + bytes([1] * (w * h))
    return bytes(out), bytes(data)


# ---- sound ----

# The plainest valid MIDI file: type 0, one track, 96 ticks a beat, only the end-of-track event.
EMPTY_MIDI = (b'MThd' + bytes([0, 0, 0, 6, 0, 0, 0, 1, 0, 0x60])
              + b'MTrk' + bytes([0, 0, 0, 4, 0x00, 0xff, 0x2f, 0x00]))


def audio_file():
    """/audio, read by Main.loadSoundTable and loadNextSound: 3 bytes, the slot count (11), then
    per slot: present, looped, flags, -1 (own data follows), u16 length, the MIDI data."""
    out = bytearray(b'AUD') + u8(11)
    for slot in range(11):
        out += u8(1) + u8(0) + u8(0) + s8(-1) + u16(len(EMPTY_MIDI)) + EMPTY_MIDI
    return bytes(out)



def main():
    dev = os.environ.get('MAKE_DATA_DEV')          # while the parts are being written

    def part(name, default):
        return globals()[name]() if name in globals() or not dev else default

    tables = [None] * 17
    for p in (part('screen_tables', {}), part('world_tables', {}), part('asset_tables', {})):
        for number, table in p.items():
            assert tables[number] is None, number
            tables[number] = table
    for number in (8, 9):                      # no reader takes these two
        tables[number] = ((1,), [])
    if dev:
        tables = [t or ((1,), []) for t in tables]
    assert None not in tables
    texts = {}
    for p in (part('screen_strings', {}), part('world_strings', {})):
        for i, words in p.items():
            assert i not in texts and len(words) == len(LANGUAGES), i
            texts[i] = words
    if dev:
        for i in range(228):
            texts.setdefault(i, (str(i),) * len(LANGUAGES))
    assert sorted(texts) == list(range(228)), sorted(set(range(228)) - set(texts))
    files = {'tables': tables_file(tables)}
    if not dev or 'town_map' in globals():
        files['maps'] = sections_file([town_map()])
    if not dev or 'fonts_file' in globals():
        files['fonts'] = fonts_file()
        files['audio'] = audio_file()
        files['outfits'], files['images'] = outfits_and_images()
    for k, code in enumerate(LANGUAGES):
        files[code] = strings_file({i: words[k] for i, words in texts.items()})
    os.makedirs(OUT, exist_ok=True)
    for name, data in files.items():
        with open(os.path.join(OUT, name), 'wb') as f:
            f.write(data)


if __name__ == '__main__':
    main()
