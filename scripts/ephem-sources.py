#!/usr/bin/env python3
"""Rewrites public ephemeris data in the text layouts that banda.ephem's
converters read (PlanetarySolution, LunarSolution, StarCatalog) and the
constellation lines read by Constellations.

usage: ephem-sources.py <astronomia dir> <lunar.data> <sefstars.txt> <constellations.lines.json> <out dir>
"""
import json, math, os, re, sys

astronomia, lunar, sefstars, lines, out = sys.argv[1:6]
os.makedirs(out, exist_ok=True)

# VSOP87B, original fixed columns: header then terms A (80-97), B (98-111), C (112-131).
for planet in ("Mercury", "Venus", "Earth", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune"):
    text = open(os.path.join(astronomia, "data", "vsop87B" + planet.lower() + ".js")).read()
    series = json.loads(re.sub(r",(\s*[\]}])", r"\1", re.sub(r"(\w+):", r'"\1":', text[text.index("{"):text.rindex("}") + 1])))
    with open(os.path.join(out, planet + ".vsop87b"), "w") as f:
        for variable, name in enumerate("LBR", 1):
            for power in range(len(series[name])):
                terms = series[name][str(power)]
                f.write(" VSOP87 VERSION B2    %-7s   VARIABLE %d (LBR)       *T**%d%7d TERMS\n"
                        % (planet.upper(), variable, power, len(terms)))
                for a, b, c in terms:
                    f.write(" " * 79 + "%18.11f%14.11f%20.11f\n" % (a, b, c))

# ELP2000-82B, Chapront's layouts, one file a table; the first line is a header.
tables, name = {}, None
for line in open(lunar):
    if not line[0].isspace():
        name = int(line.split("elp")[-1])
        tables[name] = []
    elif line.strip():
        tables[name].append([float(v) for v in re.findall(r"-?\d+(?:\.\d+)?", line)])
for n, rows in tables.items():
    with open(os.path.join(out, "ELP%d" % n), "w") as f:
        f.write(" ELP2000-82B table %d\n" % n)
        for r in rows:
            if n <= 3:    # 4i3,2x,f13.5,6(2x,f10.2); B6 is not in the source
                f.write("%3d%3d%3d%3d  %13.5f" % tuple(r[:5]) + "".join("  %10.2f" % v for v in r[5:] + [0.0]) + "\n")
            elif 10 <= n <= 21:    # 11i3,1x,f9.5,1x,f9.5,1x,f9.3
                f.write("%3d" * 11 % tuple(r[:11]) + " %9.5f %9.5f %9.3f\n" % tuple(r[11:]))
            else:    # 5i3,1x,f9.5,1x,f9.5,1x,f9.3
                f.write("%3d" * 5 % tuple(r[:5]) + " %9.5f %9.5f %9.3f\n" % tuple(r[5:]))

# FK5 layout for the navigational stars of Ephemeris.java, at their FK5 numbers.
fk5 = {"alUMi": 907, "alAnd": 1, "alPhe": 12, "alCas": 21, "beCet": 22, "alEri": 54, "alAri": 74,
       "th-1Eri": 106, "alCet": 107, "alPer": 120, "alTau": 168, "beOri": 194, "alAur": 193, "gaOri": 201,
       "beTau": 202, "epOri": 210, "alOri": 224, "alCar": 245, "alCMa": 257, "epCMa": 268, "alCMi": 291,
       "beGem": 295, "epCar": 315, "laVel": 345, "beCar": 348, "alHya": 354, "alLeo": 380, "alUMa": 417,
       "beLeo": 444, "gaCrv": 457, "alCru": 462, "gaCru": 468, "epUMa": 483, "alVir": 498, "etUMa": 509,
       "beCen": 518, "thCen": 520, "alBoo": 526, "alCen": 538, "al-2Lib": 548, "beUMi": 550, "alCrB": 578,
       "alSco": 616, "alTrA": 625, "laSco": 652, "alOph": 656, "gaDra": 676, "epSgr": 689, "alLyr": 699,
       "siSgr": 706, "alAql": 745, "alPav": 764, "alCyg": 777, "epPeg": 815, "alGru": 829, "alPsA": 867,
       "alPeg": 871}
records = {}
for line in open(sefstars, encoding="latin-1"):
    f = [v.strip() for v in line.split(",")]
    if line.startswith("#") or len(f) < 14 or f[1] not in fk5 or fk5[f[1]] in records:
        continue
    h, m, s, d, dm, ds, pmra, pmdec, rv, plx, mag = [float(v) for v in f[3:14]]
    sign = "-" if f[6].startswith("-") else "+"
    dec = abs(d) + dm / 60 + ds / 3600
    record = "%4d %02d %02d %6.3f %7.4f %s%02d %02d %5.2f %7.3f" % (
        fk5[f[1]], h, m, s, pmra / math.cos(math.radians(dec)) / 150, sign, abs(d), dm, ds, pmdec / 10)
    records[fk5[f[1]]] = record.ljust(123) + "%5.2f" % mag + " " * 10 + "%6.4f" % (plx / 1000)
missing = set(fk5.values()) - set(records)
assert not missing, missing
with open(os.path.join(out, "FK5.txt"), "w") as f:
    for n in range(1, 1536):
        f.write(records.get(n, "%4d" % n).ljust(144) + "\n")

# Constellation lines: one segment a line, RA and Dec of start and finish in degrees.
with open(os.path.join(out, "Constellations.txt"), "w") as f:
    for feature in json.load(open(lines))["features"]:
        for path in feature["geometry"]["coordinates"]:
            for (a1, d1), (a2, d2) in zip(path, path[1:]):
                f.write("%.4f %.4f %.4f %.4f\n" % (a1 % 360, d1, a2 % 360, d2))
