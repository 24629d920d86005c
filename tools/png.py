#!/usr/bin/env python3
"""Writes a solid-colour PNG for placeholder art: png.py OUT.png WIDTH HEIGHT RRGGBB[AA]"""
import struct, sys, zlib
out, w, h, hexc = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), sys.argv[4].lstrip('#')
px = bytes.fromhex(hexc if len(hexc) == 8 else hexc + 'ff')
chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
raw = (b'\0' + px * w) * h
with open(out, 'wb') as f:
    f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
