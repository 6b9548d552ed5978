#!/usr/bin/env python3
"""Writes a values file of <public> lines so that aapt gives every resource the number that the
committed R.java holds. Usage: public_ids.py R.java out.xml res_dir [res_dir ...]"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, out, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]

ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = int(m.group(2))

defined = set()   # (type, name)
new_ids = set()   # names made by @+id
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr"}

def r_name(name):
    return name.replace(".", "_")

for res in res_dirs:
    for folder in sorted(os.listdir(res)):
        path = os.path.join(res, folder)
        base = folder.split("-")[0]
        for f in sorted(os.listdir(path)):
            file = os.path.join(path, f)
            if base == "values":
                root = ET.parse(file).getroot()
                for el in root.iter():
                    name = el.get("name")
                    if el.tag in VALUE_TAGS and name and el in list(root) or (el.tag == "attr" and name):
                        defined.add((VALUE_TAGS[el.tag], name))
                    if el.tag == "item" and el.get("type") and name:
                        defined.add((el.get("type"), name))
                    if el.tag in ("enum", "flag") and name:
                        new_ids.add(name)
            else:
                name = f.split(".")[0]
                defined.add((base, name))
                if f.endswith(".xml"):
                    for m in re.finditer(r'@\+id/(\w+)', open(file, encoding="utf-8").read()):
                        new_ids.add(m.group(1))

for n in new_ids:
    defined.add(("id", n))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for n in sorted(new_ids):
    lines.append('  <item type="id" name="%s"/>' % n)
for t, n in sorted(defined):
    num = ids.get((t, r_name(n)))
    if num is not None:
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, n, num))
lines.append("</resources>")
open(out, "w", encoding="utf-8").write("\n".join(lines) + "\n")
