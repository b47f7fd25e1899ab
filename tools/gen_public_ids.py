#!/usr/bin/env python3
"""Pins the resource ids that aapt gives to the ones in R.java.

Writes <out>/values/public.xml with a <public> line for every R.java entry whose resource exists
under res/, and <out>/values/ids.xml for the ids that layouts and menus only create with "@+id/".
Fails when a resource exists that R.java does not name, so that R.java and the package agree.
Usage: gen_public_ids.py R.java res-dir out-dir
"""
import os
import re
import sys

r_java, res_dir, out_dir = sys.argv[1:4]

FILE_TYPES = {"layout", "drawable", "menu", "xml", "anim", "raw", "color", "mipmap", "animator"}
VALUE_TAGS = {"string": "string", "string-array": "array", "integer-array": "array", "array": "array",
              "plurals": "plurals", "bool": "bool", "dimen": "dimen", "color": "color",
              "integer": "integer", "style": "style", "attr": "attr"}

r_ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;", line)
    if m and kind != "styleable":
        r_ids[(kind, m.group(1))] = m.group(2)

found = {}  # (type, R name) -> resource name as written
plus_ids, item_ids = set(), set()
for folder in sorted(os.listdir(res_dir)):
    base_type = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(res_dir, folder))):
        path = os.path.join(res_dir, folder, name)
        text = open(path, encoding="utf-8", errors="ignore").read() if name.endswith(".xml") else ""
        plus_ids.update(re.findall(r'"@\+id/(\w+)"', text))
        if base_type == "values":
            if name in ("public.xml", "ids.xml"):
                continue
            for tag, res_name in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
                if tag in VALUE_TAGS:
                    found[(VALUE_TAGS[tag], res_name.replace(".", "_"))] = res_name
            item_ids.update(re.findall(r'<item\s+type="id"\s+name="(\w+)"', text))
            item_ids.update(re.findall(r'<item\s+name="(\w+)"\s+type="id"', text))
        elif base_type in FILE_TYPES:
            res_name = name.split(".")[0]
            found[(base_type, res_name)] = res_name
for res_name in plus_ids | item_ids:
    found[("id", res_name)] = res_name

unknown = sorted("%s/%s" % key for key in found if key not in r_ids)
if unknown:
    sys.exit("Resources that R.java lacks (add them to R.java with the next free id): " + ", ".join(unknown))

os.makedirs(os.path.join(out_dir, "values"), exist_ok=True)
with open(os.path.join(out_dir, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (res_type, r_name), res_id in sorted(r_ids.items(), key=lambda item: item[1]):
        if (res_type, r_name) in found:
            out.write('  <public type="%s" name="%s" id="%s"/>\n' % (res_type, found[(res_type, r_name)], res_id))
    out.write("</resources>\n")
with open(os.path.join(out_dir, "values", "ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for res_name in sorted(plus_ids - item_ids):
        out.write('  <item type="id" name="%s"/>\n' % res_name)
    out.write("</resources>\n")
